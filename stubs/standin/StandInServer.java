// A stand-in for the app's ASMX web service, written for this project (not the real service): it
// speaks the SOAP 1.1 that services.WebService sends and does the real work on its own store, an
// XML document loaded from a data file (see data.xml). JDK only.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The store is the data file's document: under the root (attribute key = the access key the
 * service accepts) one container element per kind (users, subjects, regions, categories,
 * hospitalDepartments, hospitals, departments, faqs, claims, replies, actions, attachments,
 * messages) holding one element per record, with child elements named like the fields the client
 * sends and reads. References (Subject, Region, Hospital, ReplyBy, ...) hold the id and are filled
 * from the store when answered. Each record keeps its update time (attribute t); users keep their
 * password in attribute password. Errors answer a SOAP fault whose faultstring indexes
 * R.array.SOAPExceptionMessages: 0 key, 1 user, 2 claim, 3 state, 4 missing value, 5 unknown item.
 */
public class StandInServer {

	/** kind, record element name, id field. */
	private static final String[][] KINDS = {
			{ "users", "UserInfo", "UserName" }, { "subjects", "SubjectInfo", "SubjectID" },
			{ "regions", "RegionInfo", "RegionID" }, { "categories", "CategoryInfo", "CategoryID" },
			{ "hospitalDepartments", "HospitalDepartmentInfo", "HospitalDepartmentID" },
			{ "hospitals", "HospitalInfo", "HospitalID" }, { "departments", "DepartmentInfo", "DepartmentID" },
			{ "faqs", "FAQInfo", "FAQID" }, { "claims", "ClaimInfo", "ClaimID" }, { "replies", "ReplyInfo", "ReplyID" },
			{ "actions", "ActionInfo", "ActionID" }, { "attachments", "AttachInfo", "AttachID" },
			{ "messages", "MessageInfo", "MessageID" } };

	/** Reference element name → kind it points to. */
	private static final Map<String, String> REFS = new HashMap<String, String>();
	static {
		String[] refs = { "Subject", "subjects", "MainSubject", "subjects", "Region", "regions", "Category", "categories",
				"Hospital", "hospitals", "HospitalDepartment", "hospitalDepartments", "ReplyBy", "users" };
		for (int i = 0; i < refs.length; i += 2)
			REFS.put(refs[i], refs[i + 1]);
	}

	private static class Fault extends RuntimeException {
		Fault(String faultstring) {
			super(faultstring);
		}
	}

	private final Document _Store;
	private final String _Key;
	private HttpServer _Http;
	private ExecutorService _Executor;

	private StandInServer(String dataFile) throws Exception {
		_Store = parse(new FileInputStream(new File(dataFile)));
		_Key = _Store.getDocumentElement().getAttribute("key");
		// Loaded records date from the second before the start, so a sync since any later server
		// date does not bring them again.
		String loaded = String.valueOf((System.currentTimeMillis() / 1000 - 1) * 1000);
		for (String[] kind : KINDS)
			for (Element record : all(kind[0]))
				record.setAttribute("t", loaded);
	}

	public static StandInServer start(int port, String dataFile) throws Exception {
		StandInServer server = new StandInServer(dataFile);
		server._Http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server._Executor = Executors.newCachedThreadPool(r -> {
			Thread thread = new Thread(r, "standin");
			thread.setDaemon(true);
			return thread;
		});
		server._Http.setExecutor(server._Executor);
		server._Http.createContext("/", server::serve);
		server._Http.createContext("/download", server::download);
		server._Http.start();
		return server;
	}

	public int getPort() {
		return _Http.getAddress().getPort();
	}

	public void stop() {
		_Http.stop(0);
		_Executor.shutdownNow();
	}

	/** Arguments: port (0 = a free one) and data file. */
	public static void main(String[] args) throws Exception {
		StandInServer server = start(Integer.parseInt(args[0]), args[1]);
		System.out.println("stand-in service on http://127.0.0.1:" + server.getPort() + "/service.asmx");
		Thread.currentThread().join();
	}

	/** Flat read-only view of a kind's records: field path (Subject.SubjectID) → text. */
	public synchronized List<Map<String, String>> records(String kind) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Element record : all(kind)) {
			Map<String, String> map = new LinkedHashMap<String, String>();
			flatten(record, "", map);
			out.add(map);
		}
		return out;
	}

	/** Staff's side, which the app never calls: stores a record (its XML) as changed now. */
	public synchronized void addRecord(String kind, String xml) throws Exception {
		add(kind, (Element) _Store.importNode(parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement(), true));
	}

	private static void flatten(Element e, String prefix, Map<String, String> map) {
		for (Element child : kids(e)) {
			if (kids(child).isEmpty())
				map.put(prefix + name(child), child.getTextContent());
			else
				flatten(child, prefix + name(child) + ".", map);
		}
	}

	// ---- HTTP and SOAP

	private void serve(HttpExchange exchange) throws IOException {
		String answer;
		int code = 200;
		try {
			Element body = (Element) parse(exchange.getRequestBody()).getElementsByTagNameNS("*", "Body").item(0);
			Element call = kids(body).get(0);
			Map<String, Element> params = new HashMap<String, Element>();
			for (Element param : kids(call))
				params.put(name(param), param);
			synchronized (this) {
				need(_Key.equals(text(params, "key")), 0);
				answer = answer(name(call), call.getNamespaceURI(), handle(name(call), params));
			}
		} catch (Exception e) {
			code = 500;
			answer = envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
					+ escape(e instanceof Fault ? e.getMessage() : e.toString()) + "</faultstring><detail /></soap:Fault>");
		}
		byte[] bytes = answer.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** AttachmentsDownloader_URL (/download?ItemId=AttachID): the stored file's bytes. */
	private synchronized void download(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		Element attach = find("attachments", query == null ? "" : query.replace("ItemId=", ""));
		byte[] bytes = attach == null ? new byte[0] : Base64.getMimeDecoder().decode(text(attach, "Content"));
		if (attach != null)
			exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + text(attach, "FileName") + "\"");
		exchange.sendResponseHeaders(attach == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String envelope(String content) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ content + "</soap:Body></soap:Envelope>";
	}

	/** result: null (no Result element), a String, a record (its fields) or a list of records. */
	@SuppressWarnings("unchecked")
	private String answer(String method, String ns, Object result) {
		StringBuilder sb = new StringBuilder();
		sb.append('<').append(method).append("Response xmlns=\"").append(ns).append("\">");
		if (result != null) {
			sb.append('<').append(method).append("Result>");
			if (result instanceof String)
				sb.append(escape((String) result));
			else if (result instanceof Element)
				for (Element field : kids((Element) result))
					write(sb, field, name(field));
			else
				for (Element record : (List<Element>) result)
					write(sb, record, name(record));
			sb.append("</").append(method).append("Result>");
		}
		sb.append("</").append(method).append("Response>");
		return envelope(sb.toString());
	}

	/** Writes an element; a reference is written as the stored record; file bytes stay home. */
	private void write(StringBuilder sb, Element e, String name) {
		String kind = REFS.get(name);
		if (kind != null) {
			Element record = find(kind, text(e, idField(kind)));
			if (record != null)
				e = record;
		}
		sb.append('<').append(name).append('>');
		List<Element> children = kids(e);
		if (children.isEmpty())
			sb.append(escape(e.getTextContent()));
		for (Element child : children)
			if (!name(child).equals("Content"))
				write(sb, child, name(child));
		sb.append("</").append(name).append('>');
	}

	// ---- the service's methods

	private Object handle(String method, Map<String, Element> p) throws Exception {
		switch (method) {
		case "ValidateUser": {
			Element user = find("users", text(p, "userName"));
			return String.valueOf(user != null && user.getAttribute("password").equals(text(p, "password")));
		}
		case "UserGetByUserName":
			return ref("users", text(p, "userName"));
		case "RegionGetAll":
			return all("regions");
		case "SubjectGetParentSubject":
			return where("subjects", "ParentSubjectID", "");
		case "SubjectGetByParentID":
			return where("subjects", "ParentSubjectID", text(p, "parentSubjectID"));
		case "CategoryGetBySubjectID":
			return where("categories", "SubjectID", text(p, "subjectID"));
		case "HospitalDepartmentGetAll":
			return all("hospitalDepartments");
		case "HospitalGetByDirectorateID":
			return where("hospitals", "HospitalDepartment/HospitalDepartmentID", text(p, "directorateID"));
		case "HospitalGetByIDAndDirectorateID": {
			Element hospital = ref("hospitals", text(p, "hospitalID"));
			need(text(hospital, "HospitalDepartment/HospitalDepartmentID").equals(text(p, "directorateID")), 5);
			return hospital;
		}
		case "HospitalDepartmentGetByID":
			return ref("hospitalDepartments", text(p, "hospitalDepartmentID"));
		case "DepartmentsGetAll":
			return all("departments");
		case "ThankAdd":
		case "SuggestionAdd": {
			Element message = copy(param(p, "message"), "MessageInfo");
			ref("departments", text(message, "DepartmentID"));
			String id = UUID.randomUUID().toString();
			set(message, "MessageID", id);
			set(message, "MessageType", method.equals("ThankAdd") ? "3" : "4");
			add("messages", message);
			if (p.containsKey("attach") && !kids(p.get("attach")).isEmpty())
				addAttachment(p.get("attach"), id);
			return id;
		}
		case "ComplaintAdd": {
			Element claim = claim(p);
			set(claim, "ClaimID", UUID.randomUUID().toString());
			set(claim, "CreatedDateTime", now());
			add("claims", claim);
			return text(claim, "ClaimID");
		}
		case "ComplaintUpdate": {
			Element claim = claim(p), old = ref("claims", text(claim, "ClaimID"));
			need(text(old, "Status").isEmpty(), 3);
			set(claim, "CreatedDateTime", text(old, "CreatedDateTime"));
			old.getParentNode().replaceChild(claim, old);
			touch(claim);
			return null;
		}
		case "ComplaintSend": {
			Element claim = own(text(p, "submitterUserName"), text(p, "claimID"));
			need(text(claim, "Status").isEmpty(), 3);
			String number = String.valueOf(1001 + numbered());
			set(claim, "Number", number);
			set(claim, "Status", "2");
			touch(claim);
			Element action = _Store.createElement("ActionInfo");
			Element department = all("departments").get(0);
			String[] fields = { "ActionID", UUID.randomUUID().toString(), "ClaimID", text(claim, "ClaimID"),
					"MessageActionTypeAr", "Sent (ar)", "MessageActionTypeEn", "Sent", "FromDepartmentAr", "Citizen (ar)",
					"FromDepartmentEn", "Citizen", "ToDepartmentAr", text(department, "DepartmentArName"),
					"ToDepartmentEn", text(department, "DepartmentEnName"), "CreatedDateTime", now() };
			for (int i = 0; i < fields.length; i += 2)
				set(action, fields[i], fields[i + 1]);
			add("actions", action);
			return number;
		}
		case "ComplaintAddMessageAttachment": {
			Element attach = param(p, "attach"), claim = ref("claims", text(attach, "AttachByID"));
			need(text(claim, "Status").isEmpty(), 3);
			return addAttachment(attach, text(claim, "ClaimID"));
		}
		case "ComplaintDeleteMessageAttachmen": {
			Element attach = ref("attachments", text(p, "attachID"));
			attach.getParentNode().removeChild(attach);
			return null;
		}
		case "ComplaintGetMessageAttachment":
			return where("attachments", "AttachByID", text(ref("claims", text(p, "claimID")), "ClaimID"));
		case "CheckPreviousOpenComplaint": {
			for (Element claim : where("claims", "SubmitterUserName", text(ref("users", text(p, "userName")), "UserName")))
				if (text(claim, "Subject/SubjectID").equals(text(p, "subjectID")) && text(claim, "ClaimType").equals(text(p, "messagesTypeID"))
						&& Arrays.asList("2", "3").contains(text(claim, "Status")))
					return claim;
			return null;
		}
		case "CloseComplaintByUser": {
			Element claim = own(text(p, "userName"), text(p, "claimID"));
			need(text(claim, "Status").equals("4"), 3);
			set(claim, "Status", "5");
			touch(claim);
			return null;
		}
		case "EvaluateMessage": {
			Element claim = own(text(p, "userName"), text(p, "claimID"));
			need(text(claim, "Status").equals("5"), 3);
			need(!text(p, "ratingLevel").isEmpty(), 4);
			set(claim, "RatingLevel", text(p, "ratingLevel"));
			touch(claim);
			return null;
		}
		case "ComplaintAddReply": {
			Element claim = own(text(p, "userName"), text(p, "claimID"));
			need(text(claim, "Status").equals("3"), 3);
			need(!text(p, "reply").isEmpty(), 4);
			Element reply = _Store.createElement("ReplyInfo"), by = _Store.createElement("ReplyBy");
			String id = UUID.randomUUID().toString();
			set(reply, "ReplyID", id);
			set(reply, "ClaimID", text(claim, "ClaimID"));
			set(reply, "Reply", text(p, "reply"));
			reply.appendChild(by);
			set(by, "UserName", text(p, "userName"));
			set(reply, "Role", "1");
			set(reply, "CreatedDateTime", now());
			add("replies", reply);
			if (p.containsKey("attach") && !kids(p.get("attach")).isEmpty())
				addAttachment(p.get("attach"), id);
			set(claim, "Status", "2");
			touch(claim);
			return id;
		}
		case "GetCurrentDate":
			return now();
		default:
			List<Element> changed = changed(method.substring(0, Math.max(0, method.indexOf("Get"))), text(p, "userName"), text(p, "lastUpdateDate"));
			if (method.contains("GetItemsCount"))
				return String.valueOf(changed.size());
			if (method.startsWith("FAQ")) {
				int index = Integer.parseInt(text(p, "pageIndex")), size = Integer.parseInt(text(p, "pageSize"));
				return changed.subList(Math.min((index - 1) * size, changed.size()), Math.min(index * size, changed.size()));
			}
			return changed;
		}
	}

	/** The records of a sync step changed after the date ("" = all). */
	private List<Element> changed(String what, String userName, String lastUpdateDate) throws Exception {
		if (!Arrays.asList("FQA", "FAQ", "Complaint", "Reply", "Action", "MessageAttachment", "MessageResponseAttachment").contains(what))
			throw new Fault("unknown method");
		List<Element> records;
		if (what.equals("FQA") || what.equals("FAQ")) {
			records = all("faqs");
		} else {
			List<Element> claims = where("claims", "SubmitterUserName", text(ref("users", userName), "UserName"));
			List<Element> replies = where("replies", "ClaimID", ids(claims, "ClaimID"));
			if (what.equals("Complaint"))
				records = claims;
			else if (what.equals("Reply"))
				records = replies;
			else if (what.equals("Action"))
				records = where("actions", "ClaimID", ids(claims, "ClaimID"));
			else if (what.equals("MessageAttachment"))
				records = where("attachments", "AttachByID", ids(claims, "ClaimID"));
			else
				records = where("attachments", "AttachByID", ids(replies, "ReplyID"));
		}
		need(lastUpdateDate.matches("[0-9T:-]*"), 4); // an ASMX service reads only ASCII digits
		long after = lastUpdateDate.isEmpty() ? Long.MIN_VALUE : dateFormat().parse(lastUpdateDate).getTime();
		List<Element> out = new ArrayList<Element>();
		for (Element record : records)
			if (Long.parseLong(record.getAttribute("t")) > after)
				out.add(record);
		return out;
	}

	private int numbered() {
		int count = 0;
		for (Element claim : all("claims"))
			if (!text(claim, "Number").isEmpty())
				count++;
		return count;
	}

	/** The claim parameter as a draft record of a known user, subject and region. */
	private Element claim(Map<String, Element> p) {
		Element claim = copy(param(p, "claim"), "ClaimInfo");
		ref("users", text(claim, "SubmitterUserName"));
		ref("subjects", text(claim, "Subject/SubjectID"));
		ref("regions", text(claim, "Region/RegionID"));
		need(!text(claim, "ClaimType").isEmpty(), 4);
		for (String field : new String[] { "Status", "Number", "RatingLevel" })
			for (Element e : kids(claim))
				if (name(e).equals(field))
					claim.removeChild(e);
		return claim;
	}

	/** A claim of the given user. */
	private Element own(String userName, String claimID) {
		ref("users", userName);
		Element claim = ref("claims", claimID);
		need(text(claim, "SubmitterUserName").equals(userName), 2);
		return claim;
	}

	private String addAttachment(Element attach, String attachByID) {
		Element record = copy(attach, "AttachInfo");
		set(record, "AttachID", UUID.randomUUID().toString());
		set(record, "AttachByID", attachByID);
		add("attachments", record);
		return text(record, "AttachID");
	}

	// ---- store helpers

	private static String idField(String kind) {
		for (String[] k : KINDS)
			if (k[0].equals(kind))
				return k[2];
		throw new Fault("unknown kind " + kind);
	}

	private Element container(String kind) {
		for (Element container : kids(_Store.getDocumentElement()))
			if (name(container).equals(kind))
				return container;
		return (Element) _Store.getDocumentElement().appendChild(_Store.createElement(kind));
	}

	private List<Element> all(String kind) {
		return kids(container(kind));
	}

	private List<Element> where(String kind, String path, Object value) {
		Collection<?> values = value instanceof Collection ? (Collection<?>) value : Collections.singleton(value);
		List<Element> out = new ArrayList<Element>();
		for (Element record : all(kind))
			if (values.contains(text(record, path)))
				out.add(record);
		return out;
	}

	private static Set<String> ids(List<Element> records, String field) {
		Set<String> ids = new HashSet<String>();
		for (Element record : records)
			ids.add(text(record, field));
		return ids;
	}

	private Element find(String kind, String id) {
		List<Element> found = where(kind, idField(kind), id);
		return id.isEmpty() || found.isEmpty() ? null : found.get(0);
	}

	/** A stored record that must exist: faults 4 (no id), 1 (user), 2 (claim) or 5. */
	private Element ref(String kind, String id) {
		need(!id.isEmpty(), 4);
		Element record = find(kind, id);
		need(record != null, kind.equals("users") ? 1 : kind.equals("claims") ? 2 : 5);
		return record;
	}

	private void add(String kind, Element record) {
		container(kind).appendChild(record);
		touch(record);
	}

	private static void touch(Element record) {
		record.setAttribute("t", String.valueOf(System.currentTimeMillis()));
	}

	private static void need(boolean ok, int faultstring) {
		if (!ok)
			throw new Fault(String.valueOf(faultstring));
	}

	private static Element param(Map<String, Element> p, String name) {
		need(p.containsKey(name), 4);
		return p.get(name);
	}

	/** A copy of a request element inside the store, renamed. */
	private Element copy(Element source, String name) {
		Element e = _Store.createElement(name);
		List<Element> children = kids(source);
		if (children.isEmpty())
			e.setTextContent(source.getTextContent());
		for (Element child : children)
			e.appendChild(copy(child, name(child)));
		return e;
	}

	private void set(Element record, String field, String value) {
		for (Element child : kids(record))
			if (name(child).equals(field)) {
				child.setTextContent(value);
				return;
			}
		record.appendChild(_Store.createElement(field)).setTextContent(value);
	}

	private static String text(Map<String, Element> p, String name) {
		return p.containsKey(name) ? p.get(name).getTextContent() : "";
	}

	/** Text at a child path such as "Subject/SubjectID", "" when absent. */
	private static String text(Element e, String path) {
		for (String step : path.split("/")) {
			Element next = null;
			for (Element child : kids(e))
				if (name(child).equals(step))
					next = child;
			if (next == null)
				return "";
			e = next;
		}
		return e.getTextContent();
	}

	private static List<Element> kids(Element e) {
		List<Element> out = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				out.add((Element) n);
		return out;
	}

	private static String name(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
	}

	private static Document parse(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		try {
			return factory.newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
	}

	private static SimpleDateFormat dateFormat() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
	}

	private static String now() {
		return dateFormat().format(new java.util.Date());
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
