/*
 * Builds each request as a SOAP envelope string, posts it over HttpURLConnection, parses the whole
 * reply into a small Node tree and maps the result onto model classes by reflection. The public
 * methods only name the operation and its name/value pairs. call and list pass these to invoke,
 * which writes the parameters with write, sends them, turns a Fault into an exception and converts
 * the result with read. write and read mirror each other, so a model field's name and Java type
 * decide its element on both sides.
 */
package sa.gov.brivetra.cv.services;

import android.util.Xml;

import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sa.gov.brivetra.cv.common.AppConstants;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.exceptions.ErrorNetworkConnectionException;
import sa.gov.brivetra.cv.exceptions.SOAPException;
import sa.gov.brivetra.cv.model.ActionInfo;
import sa.gov.brivetra.cv.model.AttachInfo;
import sa.gov.brivetra.cv.model.CategoryInfo;
import sa.gov.brivetra.cv.model.ClaimInfo;
import sa.gov.brivetra.cv.model.DepartmentInfo;
import sa.gov.brivetra.cv.model.FAQInfo;
import sa.gov.brivetra.cv.model.HospitalDepartmentInfo;
import sa.gov.brivetra.cv.model.HospitalInfo;
import sa.gov.brivetra.cv.model.MessageInfo;
import sa.gov.brivetra.cv.model.RegionInfo;
import sa.gov.brivetra.cv.model.ReplyInfo;
import sa.gov.brivetra.cv.model.SubjectInfo;
import sa.gov.brivetra.cv.model.UserInfo;

/**
 * SOAP 1.1 client of the ASMX service at AppConstants.WebService_URL (read at each call). Each
 * method posts <Method xmlns="namespace"> with one child per parameter plus the access key, and
 * reads <MethodResponse><MethodResult>. Model objects travel as child elements named after their
 * _Field members (without the underscore; the local _ID stays home), enums as their code, dates in
 * Helper.DateFormat_WebService, bytes in base64, lists as repeated children. A SOAP fault becomes a
 * SOAPException around a SoapFault, an I/O failure an ErrorNetworkConnectionException.
 */
public class WebService {

	/**
	 * Single shared instance; the class keeps no other state between calls.
	 */
	private static final WebService _Instance = new WebService();

	public static WebService getInstance() {
		return _Instance;
	}

	/** A parsed XML element: local name, text and child elements. */
	private static class Node {
		String Name;
		/**
		 * Collects every TEXT event inside the element, including whitespace between child
		 * elements, which is why read trims before converting.
		 */
		StringBuilder Text = new StringBuilder();
		List<Node> Children = new ArrayList<Node>();

		Node(String name) {
			Name = name;
		}

		/**
		 * Returns the first child with this local name, or null; with namespaces processed, a
		 * soap:Envelope element is stored as Envelope.
		 */
		Node child(String name) {
			for (Node n : Children)
				if (n.Name.equals(name))
					return n;
			return null;
		}
	}

	public boolean ValidateUser(String userName, String password) throws ErrorNetworkConnectionException, SOAPException {
		return call(Boolean.class, "ValidateUser", "userName", userName, "password", password);
	}

	public UserInfo UserGetByUserName(String userName) throws ErrorNetworkConnectionException, SOAPException {
		return call(UserInfo.class, "UserGetByUserName", "userName", userName);
	}

	public List<RegionInfo> RegionGetAll() throws ErrorNetworkConnectionException, SOAPException {
		return list(RegionInfo.class, "RegionGetAll");
	}

	public List<SubjectInfo> SubjectGetParentSubject() throws ErrorNetworkConnectionException, SOAPException {
		return list(SubjectInfo.class, "SubjectGetParentSubject");
	}

	public List<SubjectInfo> SubjectGetByParentID(String parentSubjectID) throws ErrorNetworkConnectionException, SOAPException {
		return list(SubjectInfo.class, "SubjectGetByParentID", "parentSubjectID", parentSubjectID);
	}

	public List<CategoryInfo> CategoryGetBySubjectID(String subjectID) throws ErrorNetworkConnectionException, SOAPException {
		return list(CategoryInfo.class, "CategoryGetBySubjectID", "subjectID", subjectID);
	}

	public List<HospitalDepartmentInfo> HospitalDepartmentGetAll() throws ErrorNetworkConnectionException, SOAPException {
		return list(HospitalDepartmentInfo.class, "HospitalDepartmentGetAll");
	}

	public List<HospitalInfo> HospitalGetByDirectorateID(String directorateID) throws ErrorNetworkConnectionException, SOAPException {
		return list(HospitalInfo.class, "HospitalGetByDirectorateID", "directorateID", directorateID);
	}

	public HospitalInfo HospitalGetByIDAndDirectorateID(String hospitalID, String directorateID) throws ErrorNetworkConnectionException, SOAPException {
		return call(HospitalInfo.class, "HospitalGetByIDAndDirectorateID", "hospitalID", hospitalID, "directorateID", directorateID);
	}

	public HospitalDepartmentInfo HospitalDepartmentGetByID(String hospitalDepartmentID) throws ErrorNetworkConnectionException, SOAPException {
		return call(HospitalDepartmentInfo.class, "HospitalDepartmentGetByID", "hospitalDepartmentID", hospitalDepartmentID);
	}

	public List<DepartmentInfo> DepartmentsGetAll() throws ErrorNetworkConnectionException, SOAPException {
		return list(DepartmentInfo.class, "DepartmentsGetAll");
	}

	public String ThankAdd(MessageInfo message, AttachInfo attach) throws ErrorNetworkConnectionException, SOAPException {
		return call(String.class, "ThankAdd", "message", message, "attach", attach);
	}

	public String SuggestionAdd(MessageInfo message, AttachInfo attach) throws ErrorNetworkConnectionException, SOAPException {
		return call(String.class, "SuggestionAdd", "message", message, "attach", attach);
	}

	public String ComplaintAdd(ClaimInfo claim) throws ErrorNetworkConnectionException, SOAPException {
		return call(String.class, "ComplaintAdd", "claim", claim);
	}

	/**
	 * The result text is read as a String and dropped.
	 */
	public void ComplaintUpdate(ClaimInfo claim) throws ErrorNetworkConnectionException, SOAPException {
		call(String.class, "ComplaintUpdate", "claim", claim);
	}

	public String ComplaintSend(String claimID, String submitterUserName) throws ErrorNetworkConnectionException, SOAPException {
		return call(String.class, "ComplaintSend", "claimID", claimID, "submitterUserName", submitterUserName);
	}

	public String ComplaintAddMessageAttachment(AttachInfo attach) throws ErrorNetworkConnectionException, SOAPException {
		return call(String.class, "ComplaintAddMessageAttachment", "attach", attach);
	}

	/**
	 * The method name is sent as it stands: it becomes the request element, the SOAPAction suffix
	 * and the expected ...Result element, so it must match the service operation exactly.
	 */
	public void ComplaintDeleteMessageAttachmen(String attachID) throws ErrorNetworkConnectionException, SOAPException {
		call(String.class, "ComplaintDeleteMessageAttachmen", "attachID", attachID);
	}

	public List<AttachInfo> ComplaintGetMessageAttachment(String claimID) throws ErrorNetworkConnectionException, SOAPException {
		return list(AttachInfo.class, "ComplaintGetMessageAttachment", "claimID", claimID);
	}

	/**
	 * @return the user's open claim of this subject and claim type, or null when there is none
	 */
	public ClaimInfo CheckPreviousOpenComplaint(String userName, String subjectID, String messagesTypeID) throws ErrorNetworkConnectionException, SOAPException {
		// read gives null for a result element with no text and no children, which is how "none"
		// arrives.
		return call(ClaimInfo.class, "CheckPreviousOpenComplaint", "userName", userName, "subjectID", subjectID, "messagesTypeID", messagesTypeID);
	}

	public void CloseComplaintByUser(String userName, String claimID) throws ErrorNetworkConnectionException, SOAPException {
		call(String.class, "CloseComplaintByUser", "userName", userName, "claimID", claimID);
	}

	public void EvaluateMessage(String userName, String claimID, String ratingLevel) throws ErrorNetworkConnectionException, SOAPException {
		call(String.class, "EvaluateMessage", "userName", userName, "claimID", claimID, "ratingLevel", ratingLevel);
	}

	public String ComplaintAddReply(String userName, String claimID, String reply, AttachInfo attach) throws ErrorNetworkConnectionException, SOAPException {
		return call(String.class, "ComplaintAddReply", "userName", userName, "claimID", claimID, "reply", reply, "attach", attach);
	}

	public Date GetCurrentDate() throws ErrorNetworkConnectionException, SOAPException {
		// The date text is parsed with Helper.DateFormat_WebService in the English locale.
		return call(Date.class, "GetCurrentDate");
	}

	public int FQAGetItemsCountByLastUpdateDate(String lastUpdateDate) throws ErrorNetworkConnectionException, SOAPException {
		return call(Integer.class, "FQAGetItemsCountByLastUpdateDate", "lastUpdateDate", lastUpdateDate);
	}

	public int ComplaintGetItemsCountBySubmitterUserName(String userName, String lastUpdateDate) throws ErrorNetworkConnectionException, SOAPException {
		return call(Integer.class, "ComplaintGetItemsCountBySubmitterUserName", "userName", userName, "lastUpdateDate", lastUpdateDate);
	}

	public int ReplyGetItemsCountBySubmitterUserNameAndLastUpdateDate(String userName, String lastUpdateDate) throws ErrorNetworkConnectionException, SOAPException {
		return call(Integer.class, "ReplyGetItemsCountBySubmitterUserNameAndLastUpdateDate", "userName", userName, "lastUpdateDate", lastUpdateDate);
	}

	public int ActionGetItemsCountBySubmitterUserNameAndLastUpdateDate(String userName, String lastUpdateDate) throws ErrorNetworkConnectionException, SOAPException {
		return call(Integer.class, "ActionGetItemsCountBySubmitterUserNameAndLastUpdateDate", "userName", userName, "lastUpdateDate", lastUpdateDate);
	}

	public int MessageAttachmentGetItemsCountBySubmitterUserNameAndLastUpdateDate(String userName, String lastUpdateDate) throws ErrorNetworkConnectionException, SOAPException {
		return call(Integer.class, "MessageAttachmentGetItemsCountBySubmitterUserNameAndLastUpdateDate", "userName", userName, "lastUpdateDate", lastUpdateDate);
	}

	public int MessageResponseAttachmentGetItemsCountBySubmitterUserNameAndLastUpdateDate(String userName, String lastUpdateDate) throws ErrorNetworkConnectionException, SOAPException {
		return call(Integer.class, "MessageResponseAttachmentGetItemsCountBySubmitterUserNameAndLastUpdateDate", "userName", userName, "lastUpdateDate", lastUpdateDate);
	}

	/**
	 * @param pageIndex starts at 1
	 */
	public List<FAQInfo> FAQGetAllByLastUpdateDate(int pageIndex, int pageSize, String lastUpdateDate) throws ErrorNetworkConnectionException, SOAPException {
		// The int parameters go out through the Number branch of write, e.g. pageIndex 1 as
		// <pageIndex>1</pageIndex>.
		return list(FAQInfo.class, "FAQGetAllByLastUpdateDate", "pageIndex", pageIndex, "pageSize", pageSize, "lastUpdateDate", lastUpdateDate);
	}

	public List<ClaimInfo> ComplaintGetAllByUserNameAndLastUpdateDate(String userName, String lastUpdateDate) throws ErrorNetworkConnectionException, SOAPException {
		return list(ClaimInfo.class, "ComplaintGetAllByUserNameAndLastUpdateDate", "userName", userName, "lastUpdateDate", lastUpdateDate);
	}

	public List<ReplyInfo> ReplyGetAllBySubmitterUserNameAndLastUpdateDate(String userName, String lastUpdateDate) throws ErrorNetworkConnectionException, SOAPException {
		return list(ReplyInfo.class, "ReplyGetAllBySubmitterUserNameAndLastUpdateDate", "userName", userName, "lastUpdateDate", lastUpdateDate);
	}

	public List<AttachInfo> MessageAttachmentGetAllBySubmitterUserNameAndLastUpdateDate(String userName, String lastUpdateDate) throws ErrorNetworkConnectionException, SOAPException {
		return list(AttachInfo.class, "MessageAttachmentGetAllBySubmitterUserNameAndLastUpdateDate", "userName", userName, "lastUpdateDate", lastUpdateDate);
	}

	public List<AttachInfo> MessageResponseAttachmentGetAllBySubmitterUserNameAndLastUpdateDate(String userName, String lastUpdateDate) throws ErrorNetworkConnectionException, SOAPException {
		return list(AttachInfo.class, "MessageResponseAttachmentGetAllBySubmitterUserNameAndLastUpdateDate", "userName", userName, "lastUpdateDate", lastUpdateDate);
	}

	public List<ActionInfo> ActionGetAllBySubmitterUserNameAndLastUpdateDate(String userName, String lastUpdateDate) throws ErrorNetworkConnectionException, SOAPException {
		return list(ActionInfo.class, "ActionGetAllBySubmitterUserNameAndLastUpdateDate", "userName", userName, "lastUpdateDate", lastUpdateDate);
	}

	@SuppressWarnings("unchecked")
	private <T> T call(Class<T> type, String method, Object... params) throws ErrorNetworkConnectionException, SOAPException {
		return (T) invoke(type, false, method, params);
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> list(Class<T> type, String method, Object... params) throws ErrorNetworkConnectionException, SOAPException {
		// With asList set, invoke always returns a List, never null.
		return (List<T>) invoke(type, true, method, params);
	}

	/**
	 * Posts the call (params are name/value pairs) and converts <MethodResult> to type, or to a list
	 * of type (never null) when asList. A missing or empty result gives null.
	 */
	private Object invoke(Class<?> type, boolean asList, String method, Object[] params) throws ErrorNetworkConnectionException, SOAPException {
		// The namespace is used twice: as the xmlns of the method element and, followed directly
		// by the method name, as the quoted SOAPAction header.
		String ns = AppConstants.WebService_NameSpace;
		Node body;
		try {
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
			sb.append('<').append(method).append(" xmlns=\"").append(ns).append("\">");
			// params must alternate a String name and its value; an odd count ends in an index
			// error, which is reported through unexpected.
			for (int i = 0; i < params.length; i += 2)
				write(sb, (String) params[i], params[i + 1]);
			// The access key is appended as the last child of every request.
			write(sb, "key", AppConstants.WebService_KeyValue);
			sb.append("</").append(method).append("></soap:Body></soap:Envelope>");
			// Encoded before sending because the fixed streaming length must be the byte count,
			// not the character count; an Arabic letter is one char but two UTF-8 bytes.
			byte[] request = sb.toString().getBytes("UTF-8");

			HttpURLConnection connection = (HttpURLConnection) new URL(AppConstants.WebService_URL).openConnection();
			try {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
				connection.setRequestProperty("SOAPAction", "\"" + ns + method + "\"");
				connection.setFixedLengthStreamingMode(request.length);
				OutputStream out = connection.getOutputStream();
				out.write(request);
				out.close();
				int code = connection.getResponseCode();
				// A status of 400 or more is read from the error stream, since SOAP 1.1 services
				// return faults with an error status such as 500; the fault is then parsed like a
				// normal reply.
				InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
				// A missing stream is treated as a network failure carrying the status.
				if (in == null)
					throw new IOException("HTTP " + code);
				// parse returns a nameless root, so Envelope is its child; a reply that is not a
				// SOAP envelope fails here with a NullPointerException, which becomes unexpected
				// below.
				body = parse(in).child("Envelope").child("Body");
				in.close();
			} finally {
				// disconnect runs even when sending or parsing throws.
				connection.disconnect();
			}
		} catch (IOException e) {
			throw new ErrorNetworkConnectionException(e.toString(), e);
		} catch (Exception e) {
			throw unexpected(e);
		}

		// The fault is checked outside the try blocks, so this SOAPException reaches the caller
		// unwrapped.
		Node fault = body.child("Fault");
		if (fault != null) {
			String faultstring = fault.child("faultstring").Text.toString();
			throw new SOAPException(faultstring, new SoapFault(faultstring));
		}

		try {
			// Body's first child is the <MethodResponse> element; an empty Body throws here and
			// becomes unexpected.
			Node result = body.Children.get(0).child(method + "Result");
			if (asList) {
				List<Object> items = new ArrayList<Object>();
				// A missing result gives an empty list; otherwise each child of the result is one
				// item, whatever its element name.
				if (result != null)
					for (Node item : result.Children)
						items.add(read(item, type));
				return items;
			}
			return result == null ? null : read(result, type);
		} catch (Exception e) {
			throw unexpected(e);
		}
	}

	/**
	 * An answer the client cannot handle: no display message, so Helper.logError offers the error
	 * report with the inner exception.
	 */
	private static SOAPException unexpected(Exception e) {
		SOAPException ex = new SOAPException(e.toString(), e);
		ex.setSOAPExceptionMessage("");
		return ex;
	}

	/**
	 * Reads the whole stream into a Node tree, keeping a stack of open elements, so the entire
	 * reply is held in memory at once.
	 */
	private static Node parse(InputStream in) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		// Namespace processing makes getName return local names without prefixes, which child()
		// relies on.
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		// A null encoding lets the parser take the encoding from the XML declaration or detect it.
		parser.setInput(in, null);
		List<Node> stack = new ArrayList<Node>();
		// A nameless root stays at the bottom of the stack, so top always exists and the document
		// element becomes its child.
		stack.add(new Node(""));
		for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			Node top = stack.get(stack.size() - 1);
			if (event == XmlPullParser.START_TAG) {
				Node node = new Node(parser.getName());
				top.Children.add(node);
				stack.add(node);
			} else if (event == XmlPullParser.TEXT) {
				top.Text.append(parser.getText());
			} else if (event == XmlPullParser.END_TAG) {
				// Popping on END_TAG makes the next text or tag land in the parent element.
				stack.remove(stack.size() - 1);
			}
		}
		return stack.get(0);
	}

	private static SimpleDateFormat dateFormat() {
		// A new formatter per use, since SimpleDateFormat is not thread-safe; Locale.ENGLISH keeps
		// the date text independent of the app locale.
		return new SimpleDateFormat(Helper.DateFormat_WebService, Locale.ENGLISH);
	}

	/** Writes <name>value</name>; a null value writes nothing. */
	private static void write(StringBuilder sb, String name, Object value) throws Exception {
		// A null value leaves the element out entirely, so the service sees it as absent rather
		// than empty.
		if (value == null)
			return;
		sb.append('<').append(name).append('>');
		if (value instanceof String || value instanceof Number || value instanceof Boolean) {
			// Booleans go out as true or false and numbers in String.valueOf form, e.g. 2.5.
			sb.append(escape(String.valueOf(value)));
		} else if (value instanceof Date) {
			sb.append(dateFormat().format((Date) value));
		} else if (value instanceof byte[]) {
			sb.append(Helper.ConvertfromByteArrayToBase64((byte[]) value));
		} else if (value instanceof Enum) {
			// Enums are written as the int from their getValue() method, e.g. Roles.Employee as 2;
			// an enum without that method fails with NoSuchMethodException.
			sb.append(value.getClass().getMethod("getValue").invoke(value));
		} else {
			// Other objects are written field by field, recursing into nested models such as
			// ReplyInfo's ReplyBy; only fields declared on the class itself are included, not
			// inherited ones.
			for (Field field : value.getClass().getDeclaredFields()) {
				// Static and synthetic fields and the local _ID are skipped, so a model's static
				// members never reach the request.
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || field.getName().equals("_ID"))
					continue;
				field.setAccessible(true);
				// The element name drops the first character: _FullName is written as <FullName>.
				write(sb, field.getName().substring(1), field.get(value));
			}
		}
		sb.append("</").append(name).append('>');
	}

	private static String escape(String text) {
		// & is replaced first, so the & in the later &lt; and &gt; is not escaped again; "a<b&c"
		// becomes "a&lt;b&amp;c".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Converts an element to type; empty text or an object without children gives null. */
	private static Object read(Node node, Class<?> type) throws Exception {
		String text = node.Text.toString();
		// Strings return the raw text, untrimmed and possibly empty, never null.
		if (type == String.class)
			return text;
		// Whitespace-only text with no children, e.g. <Role/>, gives null, which leaves the target
		// field at its default.
		if (text.trim().length() == 0 && node.Children.isEmpty())
			return null;
		if (type == int.class || type == Integer.class)
			return Integer.valueOf(text.trim());
		if (type == long.class || type == Long.class)
			return Long.valueOf(text.trim());
		// Boolean.valueOf gives true only for "true" in any case; anything else, such as "1",
		// gives false.
		if (type == boolean.class || type == Boolean.class)
			return Boolean.valueOf(text.trim());
		if (type == Date.class)
			return dateFormat().parse(text.trim());
		if (type == byte[].class)
			return Helper.ConvertfromBase64ToByteArray(text.trim());
		// Enums are looked up through their static getValue(int); for Roles, "2" gives Employee
		// and an unknown code gives null.
		if (type.isEnum())
			return type.getMethod("getValue", int.class).invoke(null, Integer.parseInt(text.trim()));

		// The model class needs a no-argument constructor.
		Object item = type.getDeclaredConstructor().newInstance();
		for (Node child : node.Children) {
			Field field;
			try {
				// Each child X fills the field _X declared on the type; a child without such a
				// field, such as an extra element from the service, is skipped.
				field = type.getDeclaredField("_" + child.Name);
			} catch (NoSuchFieldException e) {
				continue;
			}
			field.setAccessible(true);
			// The field's declared type drives the conversion, so nested models, enums and dates
			// are converted recursively.
			Object value = read(child, field.getType());
			// A null conversion leaves the field at its default: null, 0 or false.
			if (value != null)
				field.set(item, value);
		}
		return item;
	}
}
