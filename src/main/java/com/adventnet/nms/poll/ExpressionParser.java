package com.adventnet.nms.poll;

import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Arithmetic on polled values: an expression of OIDs, numbers and the variables $POLL_PERIOD and $DELTA_TIME with
 * + - * / and brackets (e.g. ".1.3.6.1.2.1.2.2.1.10.1*8/$DELTA_TIME"), evaluated in postfix form with the values of
 * the variables hash; and the functions applied to polled values.
 */
public class ExpressionParser {

	private Hashtable variables = new Hashtable();

	private static boolean isOperator(String t) {
		return t.length() == 1 && "+-*/".indexOf(t.charAt(0)) >= 0;
	}

	private static boolean isVariable(String t) {
		return t.startsWith("$") || t.indexOf('.', t.indexOf('.') + 1) > 0 || t.startsWith(".");
	}

	public boolean getIsExpression(String oid) {
		return oid != null && (oid.indexOf('$') >= 0 || oid.matches(".*[-+*/()].*"));
	}

	private static List<String> tokens(String expr) {
		List<String> l = new ArrayList<String>();
		for (StringTokenizer st = new StringTokenizer(expr, "+-*/() \t", true); st.hasMoreTokens();) {
			String t = st.nextToken().trim();
			if (t.length() > 0) {
				l.add(t);
			}
		}
		return l;
	}

	/** The OIDs of the expression, in order, each once. */
	public String[] getOIDsFromExpression(String expr) {
		List<String> l = new ArrayList<String>();
		for (String t : tokens(expr)) {
			if (isVariable(t) && !t.startsWith("$") && !l.contains(t)) {
				l.add(t);
			}
		}
		return l.toArray(new String[0]);
	}

	/** The postfix form (tokens separated by spaces); every OID and $ variable becomes a key of the variables hash. */
	public String convert_toPostFix(String expr) {
		StringBuilder out = new StringBuilder();
		Stack<String> ops = new Stack<String>();
		variables = new Hashtable();
		for (String t : tokens(expr)) {
			if (t.equals("(")) {
				ops.push(t);
			} else if (t.equals(")")) {
				while (!ops.isEmpty() && !ops.peek().equals("(")) {
					out.append(ops.pop()).append(' ');
				}
				if (!ops.isEmpty()) {
					ops.pop();
				}
			} else if (isOperator(t)) {
				while (!ops.isEmpty() && isOperator(ops.peek()) && prec(ops.peek()) >= prec(t)) {
					out.append(ops.pop()).append(' ');
				}
				ops.push(t);
			} else {
				if (isVariable(t)) {
					variables.put(t, "");
				}
				out.append(t).append(' ');
			}
		}
		while (!ops.isEmpty()) {
			out.append(ops.pop()).append(' ');
		}
		return out.toString().trim();
	}

	private static int prec(String op) {
		return op.equals("*") || op.equals("/") ? 2 : 1;
	}

	public Hashtable getVariablesHash() {
		return variables;
	}

	public void setVariablesHash(Hashtable h) {
		variables = h;
	}

	/** The value, or null when a variable has no number or the result is not a number (e.g. division by zero). */
	public Double evaluateExpression(String postfix) {
		Stack<Double> st = new Stack<Double>();
		try {
			for (StringTokenizer tk = new StringTokenizer(postfix, " "); tk.hasMoreTokens();) {
				String t = tk.nextToken();
				if (isOperator(t)) {
					double b = st.pop(), a = st.pop();
					st.push(t.equals("+") ? a + b : t.equals("-") ? a - b : t.equals("*") ? a * b : a / b);
				} else {
					st.push(Double.parseDouble(isVariable(t) ? String.valueOf(variables.get(t)) : t));
				}
			}
		} catch (RuntimeException e) {
			return null;
		}
		if (st.size() != 1 || st.peek().isNaN() || st.peek().isInfinite()) {
			return null;
		}
		return st.pop();
	}

	/** Functions of one number leave it as it is (they only decide the type it is stored as). */
	public double applyFunction(String function, double value) {
		return value;
	}

	public double applyFunction(String function, long value) {
		return value;
	}

	/** StringToNumeric: the number the text holds. */
	public double applyFunction(String function, String value) throws NumberFormatException {
		return Double.parseDouble(value.trim());
	}

	/** Regex: the first group of the first match (the whole match when there is no group), or null. */
	public String applyFunction(String function, String value, String regex) {
		Matcher m = Pattern.compile(regex).matcher(value);
		if (!m.find()) {
			return null;
		}
		return m.groupCount() > 0 ? m.group(1) : m.group();
	}

	/** SumOfColumnValues, RowCount, AverageOfColumnValues, ColumnMin, ColumnMax over the values of a column. */
	public double applyFunction(String function, Double[] values) {
		double sum = 0, min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		int n = 0;
		for (Double d : values) {
			if (d != null) {
				sum += d;
				min = Math.min(min, d);
				max = Math.max(max, d);
				n++;
			}
		}
		if ("RowCount".equalsIgnoreCase(function)) {
			return values.length;
		}
		if ("AverageOfColumnValues".equalsIgnoreCase(function)) {
			return n == 0 ? 0 : sum / n;
		}
		if ("ColumnMin".equalsIgnoreCase(function)) {
			return n == 0 ? 0 : min;
		}
		if ("ColumnMax".equalsIgnoreCase(function)) {
			return n == 0 ? 0 : max;
		}
		return sum;
	}

	/** The label of an enumerated INTEGER; no MIBs are loaded, so the number itself. */
	public String convertEnumeratedIntegerToString(long value, MibOperations mibOps, SnmpOID oid, SnmpVar var) {
		return String.valueOf(value);
	}
}
