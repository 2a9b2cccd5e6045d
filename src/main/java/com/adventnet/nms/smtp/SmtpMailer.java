/*
 * Sends mail through javax.mail over one SMTP or SMTPS connection, which the constructor opens and
 * close() ends. Each sendMessage form builds a message with newMessage (from, to, cc, subject and
 * date), fills its body with fill, and sends it over the shared transport. The connection is
 * reused for every message, so close() must be called after the last send.
 */
package com.adventnet.nms.smtp;

import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends mail through an SMTP server (javax.mail): one connection, opened at construction, closed by close().
 * Formats of sendMessage(text, html, format): HTML (html only), BOTH (text and html alternatives), otherwise text.
 */
public class SmtpMailer {
	private final Session session;
	private final Transport transport;
	private final String from, subject, attachment;
	private final String[] to, cc;

	public SmtpMailer(String server, String from, String[] to, String[] cc, String subject, String attachment, String user,
			String pass, String port, boolean ssl, boolean tls) throws MessagingException {
		this.from = from;
		this.to = to;
		this.cc = cc;
		this.subject = subject;
		this.attachment = attachment;
		// With ssl the protocol is "smtps", and every per-protocol property below is keyed by that
		// name.
		String proto = ssl ? "smtps" : "smtp";
		Properties p = new Properties();
		p.put("mail." + proto + ".host", server);
		// A null port falls back to 465 for smtps and 25 for smtp.
		p.put("mail." + proto + ".port", port == null ? (ssl ? "465" : "25") : port);
		// Both timeouts are in milliseconds, so a connect or a read waits at most 30 seconds.
		p.put("mail." + proto + ".connectiontimeout", "30000");
		p.put("mail." + proto + ".timeout", "30000");
		// STARTTLS is set under the mail.smtp prefix whatever the protocol, so it only affects
		// plain smtp.
		p.put("mail.smtp.starttls.enable", String.valueOf(tls));
		// Authentication is asked for only when a user is given.
		p.put("mail." + proto + ".auth", String.valueOf(user != null));
		session = Session.getInstance(p);
		transport = session.getTransport(proto);
		// The connection opens here, so a bad host or bad credentials make the constructor fail. A
		// port that is not numeric throws NumberFormatException.
		transport.connect(server, Integer.parseInt(p.getProperty("mail." + proto + ".port")), user, pass);
	}

	public SmtpMailer(String server, String from, String[] to, String subject, String attachment, String user, String pass,
			String port, boolean ssl, boolean tls) throws MessagingException {
		// Same as the full constructor, with no cc recipients.
		this(server, from, to, null, subject, attachment, user, pass, port, ssl, tls);
	}

	private MimeMessage newMessage() throws MessagingException {
		MimeMessage msg = new MimeMessage(session);
		msg.setFrom(new InternetAddress(from));
		for (int i = 0; to != null && i < to.length; i++) {
			msg.addRecipient(Message.RecipientType.TO, new InternetAddress(to[i].trim()));
		}
		for (int i = 0; cc != null && i < cc.length; i++) {
			msg.addRecipient(Message.RecipientType.CC, new InternetAddress(cc[i].trim()));
		}
		// A null subject is sent as an empty one.
		msg.setSubject(subject == null ? "" : subject, "UTF-8");
		msg.setSentDate(new Date());
		return msg;
	}

	public void sendMessage(String text) throws MessagingException, java.io.IOException {
		// Plain text only, because html is null.
		sendMessage(text, null, "PLAIN");
	}

	/** The text with the given extra headers. */
	public void sendMessage(String text, Properties headers) throws MessagingException, java.io.IOException {
		MimeMessage msg = newMessage();
		for (Enumeration e = headers.propertyNames(); e.hasMoreElements();) {
			String k = (String) e.nextElement();
			msg.setHeader(k, headers.getProperty(k));
		}
		// The custom headers are set before the body is filled in.
		fill(msg, text, null, "PLAIN");
		sendMessage(msg);
	}

	public void sendMessage(String text, String html, String format) throws MessagingException, java.io.IOException {
		MimeMessage msg = newMessage();
		fill(msg, text, html, format);
		sendMessage(msg);
	}

	private void fill(MimeMessage msg, String text, String html, String format) throws MessagingException, java.io.IOException {
		MimeBodyPart body = new MimeBodyPart();
		// The html part is used only when html is non-null. For example, format "HTML" with a null
		// html falls through to the plain text branch.
		if (html != null && "HTML".equals(format)) {
			body.setContent(html, "text/html; charset=UTF-8");
		} else if (html != null && "BOTH".equals(format)) {
			// An "alternative" multipart lets the mail client pick the text part or the html part.
			Multipart alt = new MimeMultipart("alternative");
			MimeBodyPart t = new MimeBodyPart(), h = new MimeBodyPart();
			t.setText(text == null ? "" : text, "UTF-8");
			h.setContent(html, "text/html; charset=UTF-8");
			alt.addBodyPart(t);
			alt.addBodyPart(h);
			body.setContent(alt);
		} else {
			body.setText(text == null ? "" : text, "UTF-8");
		}
		// With no attachment the body goes straight onto the message, and no mixed multipart is
		// built.
		if (attachment == null || attachment.equals("")) {
			msg.setDataHandler(body.getDataHandler());
			return;
		}
		// With an attachment, the message holds the body first and the attached file second.
		Multipart mixed = new MimeMultipart();
		mixed.addBodyPart(body);
		MimeBodyPart file = new MimeBodyPart();
		file.attachFile(attachment);
		mixed.addBodyPart(file);
		msg.setContent(mixed);
	}

	public void sendMessage(MimeMessage msg) throws MessagingException {
		// saveChanges updates the message headers to match its content before the message is sent.
		msg.saveChanges();
		// Sends to all recipients, to and cc alike, over the connection opened in the constructor.
		transport.sendMessage(msg, msg.getAllRecipients());
	}

	public void close() throws MessagingException {
		transport.close();
	}
}
