package com.gardelio.withinc.utils;

/**
 * Server addresses, social source names and the status values stored with members. Every URL is
 * built on BASE_URL, which the "withinc.server" system property sets; by default it points at the
 * stand-in server of stubs/ on this machine.
 */
public class Constants {

	public static final String BASE_URL = System.getProperty("withinc.server", "http://127.0.0.1:8765/");

	public static final String PUSH_NOTIFICATION = BASE_URL + "push_notification";
	public static final String SOCIAL_CONNECT_URL = BASE_URL + "social_connect";
	public static final String SOCIAL_MEDIA_URL = BASE_URL + "social_media";
	public static final String METADATA = BASE_URL + "metadata";
	public static final String INSERT_DATA = BASE_URL + "insert_data";
	public static final String INSERT_DATA_EXISTING_MEMBER = BASE_URL + "insert_data_existing_member";
	public static final String OTP_URL = BASE_URL + "otp";
	public static final String RESEND = BASE_URL + "resend";
	public static final String USER_VERIFICATION = BASE_URL + "user_verification";
	public static final String BARCODE_SEARCH_URL = BASE_URL + "barcode_search";
	public static final String SEND_OTP_MEMBER = BASE_URL + "send_otp_member";
	public static final String VERIFY_MEMBER_OTP = BASE_URL + "verify_member_otp";
	public static final String OTP_EXIXTING_MEMBER = BASE_URL + "otp_existing_member";
	public static final String PAYMENT = BASE_URL + "payment";
	public static final String BASE_URL_YOUTUBE = BASE_URL + "youtube/v3/search?part=snippet&order=date&maxResults=20";

	// Values of TBL_STREAMS.SOURCE, one per news source
	public static final String SOURCE_FACEBOOK = "FACEBOOK";
	public static final String SOURCE_TWITTER = "TWITTER";
	public static final String SOURCE_YOUTUBE = "YOUTUBE";
	public static final String SOURCE_INC = "INC";
	public static final String SOURCE_KHIDKEE = "KHIDKEE";

	public static final String HEADER_SOURCE_FACEBOOK = "INC on Facebook";
	public static final String HEADER_SOURCE_TWITTER = "INC on Twitter";
	public static final String HEADER_SOURCE_YOUTUBE = "INC on YouTube";
	public static final String HEADER_SOURCE_INC = "Indian National Congress";
	public static final String HEADER_SOURCE_KHIDKEE = "Khidkee";

	public static final String HANDLE_SOURCE_FACEBOOK = "/INCIndia";
	public static final String HANDLE_SOURCE_TWITTER = "@INCIndia";
	public static final String HANDLE_SOURCE_YOUTUBE = "INC TV";
	public static final String HANDLE_SOURCE_INC = "inc.in";
	public static final String HANDLE_SOURCE_KHIDKEE = "@khidkee";

	// syc_status, edit_status and verification_status of membership_user_data
	public static final String SYNC_STATUS_NILL = "0";
	public static final String SYNC_STATUS_COMPLETE = "1";
	public static final String EDIT_STATUS_NILL = "0";
	public static final String EDIT_STATUS_COMPLETE = "1";
	public static final String VERIFICATION_STATUS_NILL = "0";

	// Twitter app keys, and the preference keys its access token is kept under
	public static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	public static final String TWITTER_ACCESS_TOKEN = "TWITTER_ACCESS_TOKEN";
	public static final String TWITTER_ACCESS_TOKEN_SECRET = "TWITTER_ACCESS_TOKEN_SECRET";
}
