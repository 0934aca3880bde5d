package com.android.app.global;

/**
 * Only static members live here, so callers read them as Tag.NAME. The class keeps the default
 * public constructor, but an instance carries no data of its own.
 */
public class Tag {

     /**
      * These first four keys share one form: lower-case single words with no separator.
      */
     public static final String HEADER ="header";
     public static final String SERVER ="server";
     public static final String DOMAIN ="domain";
     public static final String FOOTER ="footer";
	 public static final String HOME = "home";
	 public static final String CONFIG = "config";
	 public static final String ACTION = "action";
	 public static final String ACTIVITY = "activity";
	 public static final String THEME = "theme";
	 public static final String NAME = "name";
	 public static final String MOBILE = "mobile";
	 public static final String TITLE = "title";
	 public static final String SUCCESS = "success";
	 /**
	  * Unlike the camelCase keys around it, this value is hyphenated and capitalised, and
	  * String.equals is case-sensitive, so a lookup written as "access-token" would not match it.
	  */
	 public static final String ACCESSTOKEN = "Access-Token";
	 public static final String USERID = "userId";
	 public static final String CACHEKEY = "cacheKey";
	 public static final String DATA = "data";
	 public static final String MESSAGES = "messages";
	 public static final String URL = "url";
	 public static final String URLS = "urls";
	 public static final String REFRESHITEM = "refreshItem";
	 public static final String INCREMENT_FLAG = "incrementFlag";
	 public static final String OPTBTN = "optBtn";
	 public static final String ICONNORMAL = "iconNormal";
	 public static final String ICONACTIVE = "iconActive";
	 public static final String TEXTNOMALCOLOR = "textNormalColor";
	 public static final String TEXTACTIVECOLOR = "textActiveColor";
	 public static final String PAGESIZE = "pageSize";
	 public static final String ENTERDETAIL = "enterdetail";
	 public static final String LIST ="list";
	 public static final String POST ="post";
	 public static final String TAG_TYPE ="tagType";
	 /**
	  * A one-letter code rather than a readable word. It is separate from SENT "S" and RECEIVED
	  * "R" further down, so the three can be told apart by a single character.
	  */
	 public static final String ALL ="A";
	 public static final String ITEMS ="items";

	 public static final String ROTATE ="rotate";
	 public static final String HORIZONTALEDGEX ="horizontalEdgeX";
	 public static final String VERTICALEDGEY ="verticalEdgeY";
	 public static final String SHADOW ="shadow";
	 public static final String VOFFSET ="voffset";
	 public static final String CORPID ="corpId";
	 public static final String CORPS ="corps";
	 public static final String CHECK ="check";
	 
	 public static final String MESSAGEID ="messageId";
	 public static final String ORDERSTR ="orderStr";

	 public static final String EXT ="ext";
	 public static final String TARGET_APP_KEY ="targetAppKey";
	 public static final String TARGET_ID ="targetId";
	 public static final String MODE ="mode";
	 public static final String OLDPASSWPRD ="oldPassword";
	 public static final String NEWPASSWORD ="newPassword";
	 /**
	  * CANCELON and CANCELTRUE are strings, not an int and a boolean. A caller must compare them
	  * with equals against text such as "1" or "true", not against 1 or Boolean.TRUE.
	  */
	 public static final String CANCELON ="1";
	 /**
	  * Holds the same text as TRUE further down. The two constants compare equal under equals, so
	  * a caller can use either one.
	  */
	 public static final String CANCELTRUE ="true";
	 public static final String STYLE ="style";
	 /**
	  * A key separate from PASSWORD "password" further down, so a map can carry both values at
	  * once without one overwriting the other.
	  */
	 public static final String ENCRYPTED_PASSWORD = "encryptedPassword";
	 public static final String ACCOUNT = "account";
	 public static final String TIMESTAMP = "timestamp";
	 public static final String TOKEN = "token";

	 public static final String LOGINACTIVITY ="LoginActivity";
	 public static final String MESSAGE ="message";
	 public static final String MESSAGETYPE ="messageType";
	 public static final String SENDERICON ="senderIcon";
	 public static final String SENDERNAME ="senderName";
	 public static final String SENTTIME ="sentTime";
	 public static final String REVOKED ="revoked";
	 public static final String INDEX ="index";

	 public static final String GROUP_ID = "groupId";

	 public static final String SENDERID ="senderId";
	 public static final String BUSINESS_TYPE ="businessType";
	 /**
	  * Holds the same text as NAME "name". A string switch that lists both as case labels will not
	  * compile, because the labels are duplicates. In a map, a put under one key replaces the
	  * value stored under the other.
	  */
	 public static final String FILENAME ="name";
	 public static final String FILEFORMAT ="format";
	 public static final String FILETYPE ="fileType";
	 public static final String ACTIVE ="active";
	 public static final String SPID ="spId";
	 public static final String SPNAME ="spName";
	 public static final String FILEPATH ="filePath";
	 public static final String VERSIONNAME ="versionName";
	 public static final String VERSION ="version";
	 public static final String RELEASENOTE ="releaseNote";
	 public static final String INTEGRAL ="integral";
	 public static final String ERRCODE ="errcode";

	 public static final String ERRMSG ="errmsg";
	 /**
	  * The success status is kept as text. An int status must be turned into a string before
	  * comparing: String.valueOf(200).equals(HTTP_SUCCESS) gives true, while comparing the int 200
	  * directly with this field does not compile.
	  */
	 public static final String HTTP_SUCCESS ="200";
	 public static final String CLICK_COUNT ="clickCount";
	 /**
	  * The constant's name and its value differ. Any lookup matches the value "vcode", not the
	  * word in the name.
	  */
	 public static final String SMSCODE ="vcode";
	 public static final String ID ="id";
	 public static final String RESULTMSG ="resultMsg";
	 public static final String COUNTID ="countId";
	 public static final String MEMBERS ="members";
	 public static final String RECEIVERS ="receivers";
	 public static final String STARTALERTID ="startAlertId";
	 public static final String LIMIT ="limit";
	 /**
	  * The key is the short form "res". Renaming the field leaves the key unchanged, but changing
	  * the text breaks every match against it.
	  */
	 public static final String RESULT ="res";
	 public static final String TYPE ="type";
	 public static final String CONTENT ="content";
	 public static final String SIZE ="size";
	 public static final String TOTAL ="total";
	 public static final String PAGE_COUNT ="pageCount";
	 public static final String POSITION ="position";
	 public static final String MEMBERID ="memberId";
	 public static final String STATE ="state";
	 public static final String TIME ="time";
	 public static final String ALERTS ="alerts";
	 public static final String HASGETDESK ="hasGetDesk";
	 public static final String UNREAD ="unread";
	 public static final String BRIEF ="brief";
	 public static final String INSTALLED ="installed";
	 public static final String PID ="pId";
	 public static final String PINYIN ="pinyin";
	 public static final String GENDER ="gender";
	 public static final String EMAIL ="email";
	 public static final String AVATAR ="avatar";
	 public static final String NOTE ="note";
	 public static final String TOPPED = "topped";
	 public static final String ROOMTYPE = "roomType";

	 public static final String ACTIONBTNS = "actionBtns";
	 public static final String ALERTID ="alertId";
	 public static final String CONFIRMEDMEMBERS ="confirmedMembers";
	 public static final String UNCONFIRMEDMEMBERS ="unconfirmedMembers";
	 public static final String UNRECEIVEDMEMBERS ="unreceivedMembers";
	 public static final String DATEALERT ="dateAlert";
	 public static final String ALERTMSG ="alertMsg";
	 public static final String FROMREMIND="fromRemind";
	 public static final String FROMWEBVIEW="fromWebview";
	 public static final String ROOMS ="rooms";
	 public static final String ROOMID ="roomId";
	 /**
	  * Begins with a capital letter, unlike MsgIDs "msgIDs" on the next line. Because comparison
	  * is case-sensitive, "msg" would not match.
	  */
	 public static final String MSG = "Msg";
	 public static final String MsgIDs = "msgIDs";
	 public static final String DEPTNAME ="deptName";
	 public static final String CODE ="code";
	 public static final String EVENTNAME ="eventName";
	 public static final String EVENTVALUE ="eventValue";
	 public static final String EVENT_CODE ="eventCode";
	 
	 /**
	  * LOCATIONX and LOCATIONY are the single letters "x" and "y". The same letters could appear
	  * as keys in other maps, so these fields give them no special meaning.
	  */
	 public static final String LOCATIONX = "x";
	 public static final String LOCATIONY = "y";
	 
	 public static final String ADCODE = "adCode";
	 public static final String CITY = "city";
	 public static final String CONTACTID = "contactId";
	 public static final String CHILDREN_COUNT = "children_count";
	 public static final String USER_COUNT = "user_count";
	 public static final String MEETING_VIDEO = "meeting";
	 
	 public static final String MEETING_GET_ORGANIZATION = "meetingGetOrganization";
	 
	 public static final String PATCH_ID = "patchId";
	 public static final String DESCR = "descr";

	 public static final String HASCORPMESSAGE = "hasCorpMessage";
	 public static final String ISLOGIN = "isLogin";

	 /**
	  * Holds the same text as TITLE "title", so a map keyed by both stores a single entry.
	  */
	 public static final String SHARETITLE = "title";

	 public static final String UNMMEMBERS ="numMembers";

	 public static final String FONTTYPE = "fontType";
	 public static final String FONTSIZE = "fontSize";
	 public static final String QRTEXT = "qrText";
	 /**
	  * The value is upper case, while isolationId further down is camelCase. The two keys are
	  * distinct.
	  */
	 public static final String ISOLATION = "ISOLATION";
	 public static final String CACHEDAtA = "cacheData";
	 
	 public static final String SORT = "sort";
	 public static final String IMAGE_LIST = "imageList";
	 public static final String CUR_PAGE = "curPage";
	 /**
	  * Holds the same text as ORDERSTR "orderStr", so the two fields compare equal under equals.
	  */
	 public static final String ORDER_STR = "orderStr";
	 public static final String ORDER_ID = "orderId";
	 public static final String ORDER_URI = "orderUri";
	 /**
	  * Differs from requestSmsCode "request-sms-code" further down by one word.
	  * REQUIRE_SMS_CODE_DATA_SEND pairs with this field, not with that one.
	  */
	 public static final String REQUIRE_SMS_CODE = "require-sms-code";
	 public static final String SHOW_TOAST = "showToast";
	 public static final String ORG_ID = "orgId";
	 /**
	  * The field name differs only in case from uploadAvatar "upload-avatar" further down. Java
	  * treats them as two fields with different values, so an IDE completion can easily pick the
	  * wrong one.
	  */
	 public static final String UPLOADAVATAR = "MEMBER_UPLOAD_AVATAR";
	 public static final String FILEGW_URL = "filegw_url";
	 public static final String PICURL = "picUrl";
	 public static final String PICLOCALPATH = "picLocalPath";
	 public static final String LOGINTYPE ="loginType";
	 public static final String PASSWORD ="password";
	 public static final String VERIFYCODE = "verifyCode";
	 public static final String LOGINID = "loginId";
	 public static final String JPUSHLOGINREQUIRED ="jpushLoginRequired";
	 public static final String LOGINFLAG ="loginFlag";

	 public static final String SHAREMESSAGE = "share-message";
	 public static final String POINT_SEND_MESSAGE = "point-send-message";
	 public static final String qrScan = "qr-scan";
	 public static final String headerDetail = "header-detail";
	 public static final String getAppInfo = "get-app-info";
	 public static final String getUserInfo = "get-user-info";
	 /**
	  * The value "msession" does not match the field name. sessionDataSend repeats it as its last
	  * segment.
	  */
	 public static final String session = "msession";
	 public static final String netstate = "netstate";
	 /**
	  * The value drops the "get" found in the field name, and locationDataSend ends in the same
	  * "location".
	  */
	 public static final String getLocation = "location";
	 public static final String obtainSystemDevice = "system-device";
	 public static final String viewWorkbench = "workbench";
	 public static final String IS_SHOW_BACK_BOT = "is_show_back_bot";
	 public static final String viewMe = "me";

	 public static final String IS_SHOW_SHARE_BUTTON = "isShowShareButton";
	 public static final String offsetSecond = "offsetSecond";
	 public static final String PERCENT = "percent";
	 /**
	  * Any lookup uses this exact spelling of the value. A key spelled differently, such as
	  * "fileDownloadState", would not match.
	  */
	 public static final String FILEDOWNLOADSTATE = "fileDowloadState";
	 
	 public static final String isApp = "isApp";
	 public static final String isIm = "isIm";
	 public static final String imStatus = "imStatus";
	 public static final String PROGRESS ="progress";

	 public static final String UPGRADE_TYPE ="upgradeType";
	 public static final String APK_URL ="apkUrl";
	 public static final String CORP_LIST ="corpList";
	 public static final String ACCOUNT_CODE ="accountCode";
	 public static final String labelIdList = "labelIdList";
	 
	 /**
	  * This is the only value in the class outside ASCII, so the compiler must read the source
	  * file in a matching encoding. Otherwise the constant's text comes out different.
	  */
	 public static final String PARTY_ORGANIZATION_LIFE = "党组织生活";
	 public static final String REMINDFRG = "remindfragment";

	 public static final String HAS_AUTH_CREATE_VYMEET = "hasAuthCreateVymeet";

	 public static final String CREATE_MEETING_URL = "create_meeting_url";

	 /**
	  * The paired result code, RESULT_CODE_SELECT_PICTURE = 8, appears further down. Unlike the
	  * pairs 10/11, 12/13, 14/15 and 16/17, these two codes are not consecutive.
	  */
	 public static final int REQUEST_CODE_SELECT_PICTURE = 6;
	 public static final String MENU_INDEX = "menu_index";
	 public static final String MAX_RECORD_DURATION = "max_record_duration";
	 public static final String TAKE_CAMERA_TYPE = "take_camera_type";
	 public static final String PICTURELIST = "picture_list";
	 public static final String SELECT_PICTURELIST = "select_picture_list";
	 public static final String TEXT = "text";
	 public static final String PRIVACY_AGREEMENT = "PrivacyAgreement";
	 public static final String JSON = "json";
	 public static final String ALPHA = "alpha";
	 public static final String SEARCH = "search";
	 /**
	  * Every int code in the class is distinct: 4, 6, 8, 10 to 17, 27, 88 and 99. A receiver that
	  * branches on the code can tell each case apart only while that stays true, so a new code
	  * must avoid all of these.
	  */
	 public static final int REQUEST_CODE_CHAT_DETAIL = 14;
	 public static final int RESULT_CODE_CHAT_DETAIL = 15;
	 /**
	  * A result code with no request code of the same name.
	  */
	 public static final int RESULT_CODE_SEND_FILE = 27;

	 public static final int REQUEST_CODE_FRIEND_INFO = 16;
	 public static final int RESULT_CODE_FRIEND_INFO = 17;

	 public static final String FROM_GROUP = "fromGroup";
	 public static final int REQUEST_CODE_BROWSER_PICTURE = 12;
	 public static final int RESULT_CODE_BROWSER_PICTURE = 13;
	 public static final String FROM = "from";
	 public static final String PERMISSION = "permission";
	 public static final String STATUS = "status";
	 public static final String COUNTUNCONFIRMED = "countUnconfirmed";
	 /**
	  * These names all start with "X-". All are upper case except APP_USER_AGENT, whose value
	  * "X-APP-Agent" mixes cases, so an exact-match lookup has to use that spelling.
	  */
	 public final static String APP_VERSION = "X-APP-VERSION";
	 public final static String APP_ID = "X-APP-ID";
	 public final static String DEVICE_ID = "X-DEVICE-ID";
	 public final static String DEVICE_NAME = "X-DEVICE-NAME";
	 public final static String DEVICE_TYPE = "X-DEVICE-TYPE";
	 public final static String OS_VERSION = "X-OS-VERSION";
	 public final static String OS = "X-OS";
	 public final static String APP_USER_AGENT = "X-APP-Agent";
	 public final static String ACCESS = "access";
	 public static final String VALUE = "value";
	 public static final String KEY = "key";
	 public static final String PROCESS = "process";
	 public static final String BGCOLOR = "bgColor";
	 public static final String BGIMAGE = "bgImage";
	 public static final String THUMIMAGE = "thumImage";
	 public static final String REQUIRE_SMS_CODE_DATA_SEND = "umsapp://data/require-sms-code";
	 public static final String LOCATIONRATE = "locationUploadRate";
	 public static final String LOCATIONSTARTTIME = "locationUploadStartTime";
	 /**
	  * The field name says STOP while the value says End. Lookups match the value
	  * "locationUploadEndTime".
	  */
	 public static final String LOCATIONSTOPTIME = "locationUploadEndTime";
	 public static final String TOTALLENGTH = "totalLength";
	 public static final String DLDLENGTH = "dldlength";

	 public static final String APPNAME = "appName";
	 public final static String FILL = "fill";
	 public final static String APPID = "appId";
	 public final static String THEMEID = "themeId";
	 public final static String APPVERSIONMETADATA = "appVersionMetaData";
	 public final static String ICON = "icon";
	 public final static String CONTACTCHANGEFLAG = "contactChangeFlag";

	 public final static String PAGE = "page";
	 public final static String Style_Type = "styleType";
	 
	 /**
	  * SENT and RECEIVED are one-letter codes. Comparison is case-sensitive, so "s" matches
	  * neither.
	  */
	 public final static String SENT = "S";
	 
	 public final static String RECEIVED = "R";
	 public static final String SPLASH = "splash";
	 public static final String viewGuide = "guide";
	 public static final String viewLogin = "login";
	 public static final String resetSetting = "reset-setting";
	 public static final String load = "load";
	 public static final String homeRequest = "home-request";
	 public static final String loginRequest = "login-request";
	 public static final String bizAppMore = "biz-app-list";
	 public static final String logout = "logout";
	 /**
	  * COLOR_R, COLOR_G, COLOR_B and COLOR_A are the single letters "r", "g", "b" and "a".
	  */
	 public static final String COLOR_R = "r";
	 public static final String COLOR_G = "g";
	 public static final String COLOR_B = "b";
	 public static final String COLOR_A = "a";
	 public static final int REQUEST_CODE_SELECT_ALBUM = 10;
	 public static final int RESULT_CODE_SELECT_ALBUM = 11;
	 public static final String launchApp = "launch-app";
	 /**
	  * TAKE_PHOTO 99 and TAKE_VIDEO 88 are ints separate from REQUEST_CODE_TAKE_PHOTO 4. Code that
	  * checks a returned value must compare it with the same constant that was sent.
	  */
	 public static final int TAKE_PHOTO = 99;
	 public static final int TAKE_VIDEO = 88;
     public static final String KHB_MEETING = "khbmeeting";

	 /**
	  * Together with appUpgradeURL "APP_UPGRADE_NEW" further down, these make three distinct
	  * upgrade identifiers. Choosing one does not change the others.
	  */
	 public static final String appUpgradeUnloginURL = "APP_UPGRADE_UNLOGIN";
	 public static final String commonUpdateURL = "APP_UPGRADE";

	public static final String WE_CHAT_APP = "weapp";
	
	public final static String HTTP_POST = "http-post";
	public final static String HTTP_GET = "http-get";
	public final static String requestSmsCode = "request-sms-code";
		public final static String dial = "dial";
		public final static String aliPay = "alipay";

	public static final String AGREEMENT = "agreement";
	public static final String CONDITION_ID = "conditionId";
	public static final String CONDITION_URL = "conditionUrl";
	public static final String CONFIRMPASSEORD = "confirmPassword";
	public static final String CUR_CORPID = "curCorpId";
	public static final String DATA_APP_LIST = "appDataList";
	public static final String DATA_BIZ_LIST = "bizDataList";
	public static final String DATA_EVENT_LIST = "eventDataList";
	public static final String DATA_UMS_SDK_LIST = "umsSdkDataList";
	public static final String DEPTID = "deptId";
	public static final String DURATION = "duration";
	/**
	 * FALSE and TRUE are strings. Boolean.parseBoolean(TRUE) gives true and
	 * Boolean.parseBoolean(FALSE) gives false; parseBoolean ignores case.
	 */
	public static final String FALSE = "false";
	public static final String FULLNAME = "fullName";
	public static final String HIDE = "hide";
	public static final String LOGIN_MEETING = "login_meeting";
	public static final String MD5_STR = "md5Str";
	public static final String PARENTID = "parentId";
	/**
	 * Holds the same text as RELEASENOTE "releaseNote", so either field produces the same key.
	 */
	public static final String RELEASE_NOTE = "releaseNote";
	public static final int REQUEST_CODE_TAKE_PHOTO = 4;
	public static final int RESULT_CODE_SELECT_PICTURE = 8;
	public static final String RESULT_URI = "resultUri";
	public static final String SEARCHKEY = "searchKey";
	public static final String ShakeDataSend = "umsapp://data/shake";
	/**
	 * Holds the same text as TEXTNOMALCOLOR "textNormalColor" and does not match TEXTACTIVECOLOR.
	 */
	public static final String TEXTCOLOR = "textNormalColor";
	public static final String TRUE = "true";
	/**
	 * The text equals StandardCharsets.UTF_8.name(), so it can be passed anywhere a charset name
	 * string is accepted.
	 */
	public static final String UTF_8 = "UTF-8";
	public static final String WATERMARK = "watermark";
	public static final String WEBPAGEURL = "webpageUrl";
	public static final String WorkRequest = "workbench-request";
	public static final String actionEnterCorp = "umsapp://action/enter-corp";
	public static final String actionLogin = "login";
	public static final String actionRegister = "register";
	public static final String actionStartLocate = "umsapp://action/start-locate";
	public static final String addExistContact = "add-exist-contact";
	/**
	 * Although the field name ends in URL, the value is an upper-case identifier with no scheme or
	 * host. The same is true of the other upper-case *Url and *URL values here.
	 */
	public static final String addRoomMemberURL = "CHART_ROOM_ADD_MEMBER";
	public static final String alertListDataSend = "umsapp://data/remind-list";
	public static final String alipayResultSend = "umsapp://data/alipay";
	public static final String appUpgradeURL = "APP_UPGRADE_NEW";
	public static final String avatarDataSend = "umsapp://data/load";
	public static final String bucketName = "mop-app";
	public static final String cancelRoomSilentUrl = "CHART_ROOM_UNSET_SILENT";
	public static final String cancelSoundRecord = "cancel-sound-record";
	public static final String changeCorp = "change-corp";
	public static final String changeImState = "CHANGE_IM_STATE";
	public static final String changePassword = "change-password";
	public static final String changePasswordSubmit = "change-password-submit";
	public static final String checkSmsCodeURL = "USER_VALIDATE_VCODE";
	public static final String clearCache = "clear-cache";
	public static final String closeVideoSend = "umsapp://data/close-video";
	public static final String closeWebView = "close-web-view";
	public static final String confirmRemindUrl = "ALERT_CONFIRM";
	public static final String contactDetailUrl = "CONTACT_DETAIL";
	public static final String contactSearchUrl = "CONTACT_SEARCH";
	public static final String contactTag = "CONTACT_TAG_CONFIG";
	public static final String corpListRequest = "corp-list-request";
	public static final String createNewContact = "create-new-contact";
	public static final String createRoomURL = "CHART_ROOM_CREATE";
	/**
	 * This is the only value in the class that is a full address with a scheme and a host.
	 */
	public static final String dataCollectUnCompressUrl = "http://mobile-portal.example/api/collection-data-uncompress";
	public static final String dataSend = "umsapp://data/load";
	public static final String dateDataSend = "umsapp://data/date-pick";
	public static final String datePick = "date-pick";
	public static final String dateTimeDataSend = "umsapp://data/datetime-pick";
	public static final String datetimePick = "datetime-pick";
	public static final String delDownloadFile = "del-download-file";
	public static final String delRoomMemberURL = "CHART_ROOM_REMOVE_MEMBER";
	/**
	 * Any match uses the exact spelling of this value as written.
	 */
	public static final String delRoomURL = "CHART_ROOM_DELELE";
	public static final String deleteFile = "file-delete";
	public static final String deptList = "DEPARTMENT_LIST";
	public static final String deviceDataSend = "umsapp://data/system-device";
	public static final String downloadFile = "file-down";
	public static final String downloadManagerRequest = "download-manager-request";
	public static final String editGroupNameURL = "CHART_ROOM_RENAME";
	/**
	 * The field name differs only in case from EMAIL, and the two fields hold the same text,
	 * "email".
	 */
	public static final String email = "email";
	/**
	 * Holds a bare host name with no scheme and no path.
	 */
	public static final String endpoint = "oss-cn-shanghai.aliyuncs.com";
	public static final String enlargePicture = "enlarge-picture";
	public static final String enterCorp = "enter-corp";
	public static final String enterCorpUrl = "CORP_ENTER";
	public static final String eventDataSend = "umsapp://data/events";
	public static final String fileDataSend = "umsapp://data/upload-file";
	public static final String fileDeleteDataSend = "umsapp://data/file-delete";
	public static final String fileDownloadDataSend = "umsapp://data/file-down";
	public static final String fileList = "file-list";
	public static final String fileListDataSend = "umsapp://data/file-list";
	public static final String fileOpen = "file-open";
	public static final String fileProgressDataSend = "umsapp://data/file-progress";
	public static final String finishSoundRecord = "finish-sound-record";
	public static final String fontSizeSet = "font-size";
	/**
	 * Unlike the other upper-case identifiers, this value is lower case with a numeric suffix.
	 */
	public static final String forgetPwdUrl = "api_0011";
	public static final String getAppInfoDataSend = "umsapp://data/get-app-info";
	public static final String getAuthCode = "get-auth-code";
	public static final String getBizRoomInfo = "BIZ_ROOM_GET";
	/**
	 * Holds the same text as contactDetailUrl "CONTACT_DETAIL", so both fields produce the same
	 * identifier.
	 */
	public static final String getContactInfo = "CONTACT_DETAIL";
	public static final String getContactInfoExt = "CONTACT_DETAIL_EXT";
	public static final String getCorpList = "CORP_LIST";
	public static final String getDataCache = "get-data-cache";
	public static final String getDataCacheSend = "umsapp://data/get-data-cache";
	public static final String getGroupMessage = "get-group-message";
	public static final String getGroupMessageDataSend = "umsapp://data/get-group-message";
	public static final String getMemberInfo = "MEMBER_DETAIL";
	public static final String getRemidDetailUrl = "ALERT_GET";
	public static final String getRemindListUrl = "ALERT_LIST";
	public static final String getRoomInfo = "CHART_ROOM_GET";
	public static final String getSmsCodeURL = "USER_SMS_VCODE";
	public static final String getThemeStyle = "get-theme-style";
	public static final String getTitleBarAttrs = "get-title-bar-attrs";
	public static final String getUserInfoDataSend = "umsapp://data/get-user-info";
	/**
	 * The field name and its value differ. Matching uses "is_toUrl".
	 */
	public static final String goUrlFlag = "is_toUrl";
	public static final String hasNetwork = "has-network";
	public static final String hasNetworkDataSend = "umsapp://data/has-network";
	public static final String headerDataSend = "umsapp://data/header-detail";
	public static final String hideBizRoomUrl = "BIZ_ROOM_HIDE";
	public static final String hideRemindUrl = "ALERT_HIDE";
	public static final String hideRoomURL = "CHART_ROOM_HIDE";
	public static final String homeDataSend = "umsapp://data/home";
	public static final String httpGetDataSend = "umsapp://data/http-get";
	public static final String httpPostDataSend = "umsapp://data/http-post";
	public static final String initVedio = "init-video";
	public static final String installQrPath = "INSTALL_QR_PATH";
	public static final String isolationId = "isolationId";
	public static final String localContacts = "local-contacts";
	public static final String locationDataSend = "umsapp://data/location";
	public static final String locationSetUrl = "APP_PICK_LOCATION";
	public static final String logUrl = "APP_LOG";
	public static final String logoutAuthUrl = "USER_LOGOUT";
	public static final String meDataSend = "umsapp://data/me";
	public static final String meRequest = "me-request";
	public static final String memberAvatar = "MEMBER_AVATAR";
	public static final String metadataColorSend = "umsapp://data/get-theme-style";
	/**
	 * Holds the same text as MODE "mode", with a name that differs only in case.
	 */
	public static final String mode = "mode";
	public static final String netstateDataSend = "umsapp://data/netstate";
	public static final String newEnterCorpUrl = "CORP_ENTER_NEW";
	public static final String newShareQrcodeUrl = "INSTALL_QR_NEW";
	public static final String newsSearch = "NEWS_SEARCH";
	public static final String openGroupChat = "open-group-chat";
	public static final String openGroupChatDataSend = "umsapp://data/open-group-chat";
	public static final String pausePlaySound = "pause-play-sound";
	public static final String pauseSoundRecord = "pause-sound-record";
	public static final String pay = "pay";
	public static final String payResultSend = "umsapp://data/pay";
	public static final String photoDataSend = "umsapp://data/photo";
	public static final String photoSelect = "photo";
	public static final String playSound = "play-sound";
	public static final String previewImages = "preview-images";
	public static final String progressBar = "progressBar";
	public static final String protocolAction = "action";
	public static final String protocolData = "data";
	public static final String protocolView = "view";
	public static final String qrScanDataSend = "umsapp://data/qr-scan";
	public static final String queryBizHistoryMessage = "BIZ_MESSAGE_HISTORY";
	public static final String queryBizMsgList = "BIZ_ROOM_LIST";
	public static final String queryBizRecentMessage = "BIZ_MESSAGE_RECENT_LIST";
	public static final String queryHistoryMessage = "CHAT_MESSAGE_HISTORY";
	public static final String queryQrTextUrl = "APP_QR_SCAN";
	public static final String queryRecentMessage = "CHAT_MESSAGE_RECENT_LIST";
	public static final String queryRoomList = "CHART_ROOM_LIST";
	public static final String queryUnreadMessage = "CHAT_MESSAGE_UNREAD_LIST";
	/**
	 * Ends in "finish-sound-record", so it pairs with finishSoundRecord and not with soundRecord
	 * "start-sound-record".
	 */
	public static final String recordAudioDataSend = "umsapp://data/finish-sound-record";
	/**
	 * Holds the same text as resetPwdURL "USER_RESET_PASSWORD", so both fields produce the same
	 * identifier.
	 */
	public static final String registerURL = "USER_RESET_PASSWORD";
	public static final String remindDetailRequest = "remind-detail-request";
	public static final String remindRequest = "alert-list-request";
	public static final String removeSoundRecord = "remove-sound-record";
	public static final String resetPwdURL = "USER_RESET_PASSWORD";
	public static final String revokeRemindUrl = "ALERT_CANCEL";
	public static final String saveDataCache = "save-data-cache";
	public static final String saveMember = "save-member";
	public static final String selectBottomMenu = "select-bottom-menu";
	public static final String selectFile = "select-file";
	public static final String sendFileUrl = "CHAT_MESSAGE_SEND_FILE";
	public static final String sendImageUrl = "CHAT_MESSAGE_SEND_IMAGE";
	public static final String sendMsgURL = "CHAT_MESSAGE_SEND";
	public static final String sendReminUrl = "ALERT_SEND";
	public static final String sendSms = "send-sms";
	public static final String sendVoiceUrl = "CHAT_MESSAGE_SEND_VOICE";
	public static final String sessionDataSend = "umsapp://data/msession";
	public static final String setRoomSilentUrl = "CHART_ROOM_SET_SILENT";
	public static final String setRoomTopURL = "CHART_ROOM_SET_TOP";
	public static final String shake = "shake";
	public static final String shareAppDataSend = "umsapp://data/share-app";
	public static final String shareQrcodeUrl = "INSTALL_QR";
	/**
	 * The field name omits "start", but the value includes it.
	 */
	public static final String soundRecord = "start-sound-record";
	public static final String startLocate = "start-locate";
	public static final String stopPlaySound = "stop-play-sound";
	/**
	 * A lookup has to use the exact spelling of this value.
	 */
	public static final String subDepartMemberUrl = "DEPART_MENBER";
	public static final String subDepartmentUrl = "SUB_DEPARTMENT";
	public static final String subMemberUrl = "SUB_MEMBER";
	public static final String themePatch = "THEME_PATCH";
	public static final String timeDataSend = "umsapp://data/time-pick";
	public static final String timePick = "time-pick";
	public static final String titleBarAttrsSend = "umsapp://data/get-title-bar-attrs";
	public static final String unsetRoomTopURL = "CHART_ROOM_UNSET_TOP";
	public static final String updateJpushStatusUrl = "CHAT_MESSAGE_JPUSH_STATUS";
	public static final String updatePassowrd = "USER_UPDATE_PASSWORD";
	public static final String uploadAvatar = "upload-avatar";
	public static final String uploadFile = "upload-file";
	public static final String uploadFileUrl = "APP_UPLOAD_FILE";
	public static final String uploadResourceUrl = "CHAT_MESSAGE_UPLOAD";
	public static final String uploadSound = "upload-sound";
	public static final String userInfoDataSend = "umsapp://data/user-info";
	public static final String userInfoRequest = "user-info-request";
	public static final String userInfoUrl = "USER_INFO";
	public static final String userLoginURL = "USER_LOGIN";
	public static final String verifySmsCode = "verify-sms-code";
	public static final String versionAppDataSend = "umsapp://data/version";
	public static final String versionRequest = "version-request";
	public static final String videoRecord = "video-record";
	public static final String videoRecordDataSend = "umsapp://data/video-record";
	public static final String viewAlert = "alert-list";
	public static final String viewCheckUpdate = "check-update";
	public static final String viewContacts = "contact";
	public static final String viewCorpList = "corp-list";
	public static final String viewCorpListPage = "umsapp://view/corp-list";
	public static final String viewDownloadManager = "download-manager";
	public static final String viewForgetPwd = "forgot-password";
	public static final String viewLoginPage = "umsapp://view/login";
	public static final String viewRecommend = "recommend";
	public static final String viewRegister = "register";
	public static final String viewRemind = "remind-list";
	public static final String viewRemindDetail = "remind-detail";
	public static final String viewRoomList = "room-list";
	public static final String viewSetPassword = "set-password";
	public static final String viewSetPasswordPage = "umsapp://view/set-password";
	public static final String viewSetting = "view-settings";
	public static final String viewShareApp = "share-app";
	public static final String viewUserInfo = "user-info";
	public static final String viewUserQrCode = "user-qrcode";
	public static final String viewVersion = "version";
	public static final String viewWebView = "webview";
	public static final String viewWebViewPage = "umsapp://view/webview";
	/**
	 * Ends in "upload-sound", so it pairs with uploadSound and not with any name built from
	 * "voice".
	 */
	public static final String voiceDataSend = "umsapp://data/upload-sound";
	/**
	 * Two separate identifiers: this one and workBenchUrl "BUSINESS_GROUPED_LIST".
	 */
	public static final String workBenchAllUrl = "BUSINESS_LIST";
	public static final String workBenchUrl = "BUSINESS_GROUPED_LIST";
	public static final String workbenchDataSend = "umsapp://data/workbench";
}
