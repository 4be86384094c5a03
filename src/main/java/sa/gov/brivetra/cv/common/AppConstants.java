/*
 * Holds app-wide settings as public static fields: web service endpoints, preference keys, storage
 * folders, allowed attachment types, a size limit and the login pages.
 */
package sa.gov.brivetra.cv.common;

import android.os.Environment;

public class AppConstants {

	public static String WebService_URL = "https://services.example/citizenvoice.webservice/service.asmx";

	public static String WebService_NameSpace = "http://tempuri.org/";
	
	public static String WebService_KeyValue = "WEBSERVICE_KEY_PLACEHOLDER";

	public static String LogTAG = "Citizen Voice";

	/**
	 * Preference key under which UserManager stores the logged-in flag.
	 */
	public static String IsLogged = "IsLogged";

	public static int NeededCountForSync = 1;

	/**
	 * Compared against by Helper.isEmptyGUID.
	 */
	public static String EmptyGUID = "00000000-0000-0000-0000-000000000000";

	public static String DeveloperEmail = "support@contact.example";

	public static String AppName = "Citizen Voice";

	public static String UserVerification_URL = "https://main.example/Users/Verification/Pages/default.aspx";
	
	public static String UserVerificationForEmployee_URL = "http://staff.example/EmployeeInformation/Register.aspx";

	/**
	 * Extensions are listed in lower case without the leading dot, unlike the result of
	 * Helper.fileExt.
	 */
	public static String[] FileExtensions = { "docx", "doc", "txt", "pptx", "ppt", "jpg", "jpeg", "png", "gif", "zip","rar" };

	/**
	 * Both folder paths are built once, when the class first loads, from the external storage
	 * root; they end with a slash, so file names are appended directly.
	 */
	public static String FilesFolderPath = Environment.getExternalStorageDirectory() + "/CitizenVoice/files/";

	public static String PhotosCaptureFolderPath = Environment.getExternalStorageDirectory() + "/CitizenVoice/PhotosCapture/";

	public static int FileMaxSize = 5120000;

	/**
	 * Format string: the %s is replaced by the item id.
	 */
	public static String AttachmentsDownloader_URL = "https://main.example/eServices/General/CV2/_layouts/app/CitizenVoice/AttachmentsDownload.aspx?ItemId=%s";

	
	
	// Connect to application from login page.
	public static String LoginPage_URL = "https://services.example/mobileregistration/Default.aspx?language=ar-SA";
	/**
	 * English-language counterpart of the page above.
	 */
	public static String LoginPage_EN_URL = "https://services.example/mobileregistration/Default.aspx?language=en-US";

}
