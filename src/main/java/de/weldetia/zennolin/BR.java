/*
 * Defines int constants and nothing else: there are no methods, no state and no order of calls.
 * Observable models pass one of these values to notifyPropertyChanged after a property changes.
 * Binding code passes one to setVariable to fill a layout variable. Because each value is a
 * compile-time constant, it can serve as a case label when a property-change callback switches on
 * the id it receives. Most ids form one run from 0 to 940, and a second group counts up from 1301
 * to 1323. Two names are treated as the same property only if they hold the same number, so the
 * values must stay distinct.
 */
package de.weldetia.zennolin;

/**
 * Ids for data-binding properties and layout variables. Each name maps to one int, which is passed
 * to BaseObservable.notifyPropertyChanged to say which property changed, or to
 * ViewDataBinding.setVariable to say which layout variable to set. The values run from 0 to 940
 * with no gaps, and the names are sorted by plain character code, so each id is the name's
 * position in that sorted list. Adding or removing a name in the middle shifts every later value
 * by one. Each field is a constant expression, so classes that use it copy the number into their
 * own code when they are built. After any change here, every user must be rebuilt along with this
 * class, or it will signal the wrong property.
 */
public class BR {
  /**
   * Id 0 is the one the data-binding library reads as "every property changed".
   * BaseObservable.notifyChange sends it, and listeners then re-read all their bound values. No
   * other field may use 0, or a change to that one property would refresh everything.
   */
  public static final int _all = 0;
  
  /**
   * The first named property gets 1, because 0 is held back for _all. Every later id is counted
   * from this start.
   */
  public static final int aboutText = 1;
  
  /**
   * The accept button's three ids (2, 3, 4) sit together because the names share a prefix. Their
   * suffixes then sort by first letter: 'E' (69) before 'I' (73) before 'V' (86).
   */
  public static final int acceptButtonEnabled = 2;
  
  public static final int acceptButtonIcon = 3;
  
  public static final int acceptButtonVisibility = 4;
  
  public static final int accountStatusString = 5;
  
  /**
   * "accountValidityDate" (6) comes before "accountValidityDay" (7). Both share
   * "accountValidityDa", and then 't' (116) is lower than 'y' (121).
   */
  public static final int accountValidityDate = 6;
  
  public static final int accountValidityDay = 7;
  
  public static final int accountValidityLimited = 8;
  
  public static final int accountValiditySubtext = 9;
  
  public static final int accountValidityTimeOfDay = 10;
  
  /**
   * Every "actionButton..." name sorts before "actionEnabled" (14) because 'B' (66) is lower than
   * 'E' (69) at the first letter where they differ.
   */
  public static final int actionButtonDrawable = 11;
  
  public static final int actionButtonEnabled = 12;
  
  public static final int actionButtonVisibility = 13;
  
  public static final int actionEnabled = 14;
  
  public static final int actionHandler = 15;
  
  public static final int actionItemBadgeModel = 16;
  
  public static final int actionModel = 17;
  
  public static final int actionString = 18;
  
  /**
   * The plural "actions" (19) follows every camel-case "action..." name. After "action", the
   * lowercase 's' (115) sorts above each uppercase letter.
   */
  public static final int actions = 19;
  
  public static final int activateButtonEnabled = 20;
  
  /**
   * A name that is a prefix of another takes the lower id. "activateButtonEnabled" gets 20 and
   * "activateButtonEnabledWithProgress" gets 21. The same holds for the check, confirm, next and
   * primary button pairs.
   */
  public static final int activateButtonEnabledWithProgress = 21;
  
  public static final int activateButtonText = 22;
  
  public static final int active = 23;
  
  public static final int activeDevicesVisibility = 24;
  
  public static final int activeVisibility = 25;
  
  /**
   * Order here is by character code, not dictionary order. "accountValidityTimeOfDay" comes after
   * "accountValiditySubtext" because 'T' follows 'S'. Every uppercase letter sorts before every
   * lowercase one.
   */
  public static final int actualTimeText = 26;
  
  public static final int addEndVisibility = 27;
  
  /**
   * "advancedApiURLChecked" (28) and "advancedApiURLText" (29) use uppercase "URL", which differs
   * from "advancedApiUrl" (1316). The three are separate properties, so a notification for one
   * leaves bindings to the others untouched.
   */
  public static final int advancedApiURLChecked = 28;
  
  public static final int advancedApiURLText = 29;
  
  public static final int advancedGroupVisibility = 30;
  
  public static final int advancedPushURLChecked = 31;
  
  public static final int advancedPushURLText = 32;
  
  public static final int advancedSettingsVisibility = 33;
  
  public static final int allDay = 34;
  
  public static final int animatedVisibility = 35;
  
  /**
   * "answer" (36) is a prefix of the twelve names from "answerAlpha" (37) to "answerVisibility"
   * (48), so it takes the lowest id of that group. "anyDaySelected" (49) follows because 's' (115)
   * is lower than 'y' (121).
   */
  public static final int answer = 36;
  
  public static final int answerAlpha = 37;
  
  public static final int answerDrawableTintAttr = 38;
  
  public static final int answerLimit = 39;
  
  public static final int answerLimitAsString = 40;
  
  public static final int answerLimitEnabled = 41;
  
  public static final int answerLimitErrorRes = 42;
  
  public static final int answerMessage = 43;
  
  public static final int answerModel = 44;
  
  public static final int answerSenderTextAppearanceAttr = 45;
  
  public static final int answerSeparatorBackground = 46;
  
  public static final int answerTextAppearanceAttr = 47;
  
  public static final int answerVisibility = 48;
  
  public static final int anyDaySelected = 49;
  
  public static final int apiUrl = 50;
  
  public static final int appBarModel = 51;
  
  /**
   * "appBarSubTitle" (52) precedes "appBarTitle" (53) because 'S' (83) is lower than 'T' (84).
   */
  public static final int appBarSubTitle = 52;
  
  public static final int appBarTitle = 53;
  
  public static final int appRestrictionProxyEnabled = 54;
  
  /**
   * "appbarShown" (55) is split from the "appBar..." names (51 to 53) by
   * "appRestrictionProxyEnabled" (54). Uppercase 'B' (66) and 'R' (82) both sort below lowercase
   * 'b' (98). The names differ only in case, yet their ids do not touch.
   */
  public static final int appbarShown = 55;
  
  public static final int applyEnabled = 56;
  
  public static final int appointment = 57;
  
  public static final int archiveChatVisibility = 58;
  
  public static final int artworkMissing = 59;
  
  public static final int aspectRatio = 60;
  
  public static final int audioFileLoaded = 61;
  
  public static final int audioLengthString = 62;
  
  public static final int audioPlaying = 63;
  
  /**
   * "authRequestState" (64) comes before "authenticationChecked" (65). After "auth", 'R' (82) is
   * lower than 'e' (101).
   */
  public static final int authRequestState = 64;
  
  public static final int authenticationChecked = 65;
  
  public static final int autoDownloadEnabled = 66;
  
  public static final int autoLink = 67;
  
  public static final int autoLockSubtext = 68;
  
  public static final int backgroundProfileImageVisibility = 69;
  
  public static final int backstackCount = 70;
  
  public static final int badge = 71;
  
  public static final int badgeBackground = 72;
  
  public static final int badgeVisibility = 73;
  
  public static final int bannerButtonText = 74;
  
  public static final int bannerText = 75;
  
  public static final int bannerTextRes = 76;
  
  public static final int bannerVisibility = 77;
  
  public static final int baseTime = 78;
  
  /**
   * "baseURLChecked" (79) and "baseURLText" (80) come before "baseUrlEnabled" (81) because 'R'
   * (82) is lower than 'r' (114). "baseUrl" (1318) is yet another separate id.
   */
  public static final int baseURLChecked = 79;
  
  public static final int baseURLText = 80;
  
  public static final int baseUrlEnabled = 81;
  
  public static final int bitmap = 82;
  
  public static final int bottomSheetDragHandle = 83;
  
  public static final int broadcast = 84;
  
  public static final int brushColor = 85;
  
  public static final int brushThickness = 86;
  
  public static final int bubbleBackgroundVisibility = 87;
  
  public static final int bubbleDrawable = 88;
  
  public static final int bubbleTextAppearanceAttr = 89;
  
  public static final int bubbleTextColorAttr = 90;
  
  public static final int bubbleTintColorAttr = 91;
  
  public static final int bubbleUserTextAppearanceAttr = 92;
  
  public static final int buttonEnabled = 93;
  
  public static final int buttonText = 94;
  
  public static final int buttonTextRes = 95;
  
  /**
   * This is the last "b" name. The next id, 97, goes to "cInv", so the "c" names begin at 97.
   */
  public static final int buttonVisibility = 96;
  
  /**
   * This name sorts before "calendarSettingsVisibility" because 'I' (73) has a lower code than 'a'
   * (97). Sorting without regard to case would put it elsewhere and renumber its neighbours.
   */
  public static final int cInv = 97;
  
  public static final int calendarSettingsVisibility = 98;
  
  public static final int callButtonVisibility = 99;
  
  public static final int callStatus = 100;
  
  public static final int callViewModel = 101;
  
  public static final int callerName = 102;
  
  public static final int cameraController = 103;
  
  public static final int cameraGrid = 104;
  
  public static final int cameraMode = 105;
  
  public static final int canChangeImage = 106;
  
  public static final int canEdit = 107;
  
  public static final int canEditProfileVisibility = 108;
  
  public static final int canInvite = 109;
  
  public static final int canRedo = 110;
  
  public static final int canUserGetAdded = 111;
  
  public static final int captureButtonDrawable = 112;
  
  public static final int cellularDownloadSettings = 113;
  
  public static final int cellularUploadSize = 114;
  
  public static final int changeImageButtonVisibility = 115;
  
  public static final int changePinCodeVisibility = 116;
  
  /**
   * "channel" (117) is the shortest of the channel names, so it takes the lowest id of that group.
   * Names that extend it, such as "channelButNotFederal" (118) and "channelOrConversation" (124),
   * follow in character order.
   */
  public static final int channel = 117;
  
  public static final int channelButNotFederal = 118;
  
  public static final int channelDescriptionVisibility = 119;
  
  public static final int channelImage = 120;
  
  public static final int channelInvitableText = 121;
  
  public static final int channelName = 122;
  
  public static final int channelNameErrorRes = 123;
  
  public static final int channelOrConversation = 124;
  
  public static final int channelType = 125;
  
  public static final int channelTypeDescription = 126;
  
  public static final int channelTypeDescriptionVisibility = 127;
  
  public static final int channelTypeIcon = 128;
  
  public static final int channelTypeText = 129;
  
  public static final int channelTypeVisibility = 130;
  
  public static final int channelVisibility = 131;
  
  public static final int channelWritableText = 132;
  
  public static final int chat = 133;
  
  public static final int chatButtonVisibility = 134;
  
  public static final int chatDescription = 135;
  
  /**
   * "chatID" (136) comes before "chatImageModel" (137). Both share "chatI", and then 'D' (68) is
   * lower than 'm' (109).
   */
  public static final int chatID = 136;
  
  public static final int chatImageModel = 137;
  
  public static final int chatInfoUiModel = 138;
  
  public static final int chatName = 139;
  
  public static final int chatNameVisibility = 140;
  
  public static final int chatNotificationsButtonVisibility = 141;
  
  public static final int chatType = 142;
  
  public static final int checkButtonEnabled = 143;
  
  public static final int checkButtonEnabledWithProgress = 144;
  
  public static final int checkButtonText = 145;
  
  /**
   * "checked" (146) follows the three "checkButton..." ids (143 to 145) because after "check", 'B'
   * (66) is lower than 'e' (101).
   */
  public static final int checked = 146;
  
  public static final int checkedVisibility = 147;
  
  public static final int checkmarksVisibility = 148;
  
  public static final int chipText = 149;
  
  public static final int circleResource = 150;
  
  public static final int clickEnabled = 151;
  
  public static final int clickListener = 152;
  
  public static final int cloudTargetChecked = 153;
  
  public static final int code = 154;
  
  public static final int collaboardRowVisibility = 155;
  
  public static final int colorPickerVisibility = 156;
  
  public static final int company = 157;
  
  public static final int companyModel = 158;
  
  public static final int confirmButtonEnabled = 159;
  
  public static final int confirmButtonEnabledWithProgress = 160;
  
  public static final int confirmButtonText = 161;
  
  public static final int confirmText = 162;
  
  public static final int confirmVisibility = 163;
  
  public static final int constraintID = 164;
  
  public static final int contactContainerVisibility = 165;
  
  public static final int contactVisibility = 166;
  
  public static final int content = 167;
  
  public static final int contentDeleted = 168;
  
  public static final int contentType = 169;
  
  public static final int conversation = 170;
  
  public static final int count = 171;
  
  public static final int create = 172;
  
  public static final int createButtonEnabled = 173;
  
  public static final int createButtonText = 174;
  
  public static final int createEnabled = 175;
  
  /**
   * "create" (172) is a prefix of the next six names. "created" (176) precedes "createdOn" (177)
   * by the prefix rule. "creation" (178) follows them because at the seventh letter 'i' (105) is
   * above 'e' (101).
   */
  public static final int created = 176;
  
  public static final int createdOn = 177;
  
  public static final int creation = 178;
  
  public static final int creationString = 179;
  
  public static final int cropVisibility = 180;
  
  public static final int croppingEnabled = 181;
  
  public static final int cryptoPassword = 182;
  
  public static final int cryptoProperties = 183;
  
  public static final int currentDeviceVisibility = 184;
  
  public static final int currentIntProgress = 185;
  
  public static final int currentNightModeString = 186;
  
  public static final int currentPasswordLoginText = 187;
  
  public static final int currentPosition = 188;
  
  public static final int currentProgress = 189;
  
  public static final int currentThemeString = 190;
  
  /**
   * "currentUserID" (191) comes before "currentlyHasFiles" (192) because 'U' (85) is lower than
   * 'l' (108).
   */
  public static final int currentUserID = 191;
  
  public static final int currentlyHasFiles = 192;
  
  public static final int cursorPosition = 193;
  
  public static final int cursorToEnd = 194;
  
  public static final int daily = 195;
  
  public static final int darkModeStatusText = 196;
  
  public static final int data = 197;
  
  public static final int date = 198;
  
  public static final int dateBubbleVisibility = 199;
  
  public static final int dateChipVisibility = 200;
  
  public static final int dateDefaultRangeText = 201;
  
  public static final int dateLongRangeText = 202;
  
  public static final int day = 203;
  
  /**
   * "days" (204) and "daysWithEvents" (205) are separate properties. A change to the set of days
   * with events needs its own notification on 205.
   */
  public static final int days = 204;
  
  public static final int daysWithEvents = 205;
  
  public static final int debugVisibility = 206;
  
  public static final int declineButtonEnabled = 207;
  
  public static final int declineButtonVisibility = 208;
  
  public static final int deleteAccountVisibility = 209;
  
  public static final int deleteAfterSuccess = 210;
  
  public static final int deleteChatVisibility = 211;
  
  /**
   * "deleted" (212) follows "deleteChatVisibility" (211) because after "delete", 'C' (67) is lower
   * than 'd' (100).
   */
  public static final int deleted = 212;
  
  public static final int description = 213;
  
  public static final int descriptionColorAttr = 214;
  
  public static final int descriptionText = 215;
  
  public static final int descriptionTextStyle = 216;
  
  public static final int descriptionVisibility = 217;
  
  public static final int detailsVisibility = 218;
  
  public static final int devModeActivated = 219;
  
  /**
   * "deviceID" (220) comes before "deviceName" (221) because 'I' (73) is lower than 'N' (78).
   */
  public static final int deviceID = 220;
  
  public static final int deviceName = 221;
  
  public static final int deviceProgress = 222;
  
  public static final int deviceText = 223;
  
  public static final int disableCameraButtonBackgroundTint = 224;
  
  public static final int disableCameraButtonEnabled = 225;
  
  public static final int disableCameraButtonVisibility = 226;
  
  public static final int displayButton = 227;
  
  public static final int displayOrderStatusText = 228;
  
  public static final int done = 229;
  
  public static final int dotsAnimation = 230;
  
  public static final int downloadURL = 231;
  
  public static final int downloadVisibility = 232;
  
  public static final int downloads = 233;
  
  public static final int drawableRes = 234;
  
  public static final int durationText = 235;
  
  public static final int durationVisibility = 236;
  
  public static final int editChatLabelText = 237;
  
  public static final int editChatVisibility = 238;
  
  public static final int editImageVisibility = 239;
  
  public static final int editMode = 240;
  
  public static final int editTextTypeFace = 241;
  
  public static final int editTimeText = 242;
  
  public static final int editorName = 243;
  
  public static final int editorVisibility = 244;
  
  /**
   * "email" (245) is a prefix of every "email..." name up to "emailValidationWarningVisibility"
   * (254). "emailRepeat" (250) and "emailRepeatErrorText" (251) form a second prefix pair within
   * that group.
   */
  public static final int email = 245;
  
  public static final int emailAddress = 246;
  
  public static final int emailErrorText = 247;
  
  public static final int emailNewDevicesVisibility = 248;
  
  public static final int emailProgress = 249;
  
  public static final int emailRepeat = 250;
  
  public static final int emailRepeatErrorText = 251;
  
  public static final int emailText = 252;
  
  public static final int emailValidationIcon = 253;
  
  public static final int emailValidationWarningVisibility = 254;
  
  public static final int emojis = 255;
  
  public static final int emojisButtonVisibility = 256;
  
  public static final int emojisModel = 257;
  
  public static final int enabled = 258;
  
  public static final int encrypted = 259;
  
  public static final int encryptionEnabled = 260;
  
  public static final int encryptionEnabledStringRes = 261;
  
  public static final int encryptionKeyExisting = 262;
  
  public static final int encryptionRowVisibility = 263;
  
  public static final int encryptionText = 264;
  
  public static final int encryptionVisibility = 265;
  
  /**
   * "end" (266) is a prefix of the seventeen names from "endAdded" (267) to "endValid" (283), so
   * it takes the lowest id. Notifying 266 refreshes only bindings that read "end" itself, not the
   * longer names.
   */
  public static final int end = 266;
  
  public static final int endAdded = 267;
  
  public static final int endColor = 268;
  
  public static final int endDate = 269;
  
  /**
   * "endDateString" (270), "endDateTextColor" (271) and "endDateVisibility" (272) sort by 'S'
   * (83), 'T' (84), 'V' (86). "endDate" (269) comes first as their prefix.
   */
  public static final int endDateString = 270;
  
  public static final int endDateTextColor = 271;
  
  public static final int endDateVisibility = 272;
  
  public static final int endDetails = 273;
  
  /**
   * "endInstance" (274) and "endInstant" (275) differ by one letter but are separate properties.
   * Notifying one does not refresh bindings to the other.
   */
  public static final int endInstance = 274;
  
  public static final int endInstant = 275;
  
  public static final int endSet = 276;
  
  public static final int endString = 277;
  
  public static final int endTime = 278;
  
  /**
   * "endTime" (278), "endTimeError" (279) and "endTimeString" (280) are three ids. After a new end
   * time has been validated, code that updates both the text and the error state needs a
   * notification for each one it changes.
   */
  public static final int endTimeError = 279;
  
  public static final int endTimeString = 280;
  
  public static final int endTimeTextColor = 281;
  
  public static final int endTimeVisibility = 282;
  
  public static final int endValid = 283;
  
  public static final int error = 284;
  
  public static final int errorText = 285;
  
  public static final int errorTextVisibility = 286;
  
  public static final int errorVisibility = 287;
  
  /**
   * "event" (288) precedes "eventID" (289), which precedes "eventRepeat" (290). The first is a
   * prefix of the others, and 'I' (73) is lower than 'R' (82).
   */
  public static final int event = 288;
  
  public static final int eventID = 289;
  
  public static final int eventRepeat = 290;
  
  /**
   * The repeat options sort by name: Daily 291, Monthly 292, Never 293, Weekly 296, Yearly 298.
   * Their ids carry no frequency order and must not be compared as if they did.
   */
  public static final int eventRepeatDaily = 291;
  
  public static final int eventRepeatMonthly = 292;
  
  public static final int eventRepeatNever = 293;
  
  public static final int eventRepeatText = 294;
  
  public static final int eventRepeatVisibility = 295;
  
  public static final int eventRepeatWeekly = 296;
  
  public static final int eventRepeatWithDateText = 297;
  
  public static final int eventRepeatYearly = 298;
  
  public static final int eventType = 299;
  
  public static final int eventTypeChannel = 300;
  
  public static final int eventTypeCompany = 301;
  
  public static final int eventTypePersonal = 302;
  
  public static final int eventTypeText = 303;
  
  public static final int existsLocal = 304;
  
  public static final int existsLocalVisibility = 305;
  
  public static final int expiry = 306;
  
  public static final int expiryString = 307;
  
  public static final int exportButtonText = 308;
  
  public static final int exportEnabled = 309;
  
  public static final int extendMembershipEnabled = 310;
  
  public static final int extension = 311;
  
  public static final int fabIcon = 312;
  
  public static final int fabVisibility = 313;
  
  public static final int failed = 314;
  
  public static final int favorite = 315;
  
  public static final int favoriteButtonVisibility = 316;
  
  public static final int favoriteVisibility = 317;
  
  /**
   * "federalChannel" (318) and "federatedChannel" (324) differ in one syllable but are separate
   * ids. "federal..." sorts first because 'l' (108) is lower than 't' (116).
   */
  public static final int federalChannel = 318;
  
  public static final int federalConnectVisibility = 319;
  
  public static final int federalRoomServerStatus = 320;
  
  public static final int federated = 321;
  
  /**
   * "federatedBadgeVisibility" (322) and "federatedBadgeVisible" (323) are two separate
   * properties. A getter that feeds both needs a notification for each id.
   */
  public static final int federatedBadgeVisibility = 322;
  
  public static final int federatedBadgeVisible = 323;
  
  public static final int federatedChannel = 324;
  
  public static final int file = 325;
  
  public static final int fileMode = 326;
  
  public static final int fileSizeVisibility = 327;
  
  public static final int fileType = 328;
  
  public static final int fileTypeIcon = 329;
  
  public static final int fileTypeText = 330;
  
  public static final int fileTypeVisibility = 331;
  
  /**
   * "fileValidToForward" (332) precedes "filesAdapter" (333) because after "file", 'V' (86) is
   * lower than 's' (115).
   */
  public static final int fileValidToForward = 332;
  
  public static final int filesAdapter = 333;
  
  public static final int filesRecyclerViewVisibility = 334;
  
  public static final int filterModel = 335;
  
  public static final int fingerprintVisibility = 336;
  
  public static final int firstButtonText = 337;
  
  public static final int firstButtonVisibility = 338;
  
  public static final int firstEnteredPin = 339;
  
  public static final int flagged = 340;
  
  public static final int flaggedMessagesCount = 341;
  
  public static final int flaggedMessagesRowVisibility = 342;
  
  public static final int flaggedVisibility = 343;
  
  public static final int flashButtonIcon = 344;
  
  public static final int flashButtonVisibility = 345;
  
  public static final int flashMode = 346;
  
  public static final int flashSupported = 347;
  
  public static final int flavour = 348;
  
  public static final int folder = 349;
  
  public static final int font = 350;
  
  /**
   * "formattedHTMLString" (351) uses uppercase "HTML". A binding that reads a differently cased
   * spelling would need a different id.
   */
  public static final int formattedHTMLString = 351;
  
  public static final int forwardVisibility = 352;
  
  public static final int fragment = 353;
  
  /**
   * The weekday names get ids from their alphabetical position, not their place in the week:
   * friday 354, monday 538, saturday 729, sunday 847, thursday 864, tuesday 885, wednesday 932. No
   * weekday number can be derived from these values.
   */
  public static final int friday = 354;
  
  public static final int from = 355;
  
  public static final int fullName = 356;
  
  public static final int generalChecked = 357;
  
  public static final int googlePushRegistrationStatus = 358;
  
  public static final int handler = 359;
  
  public static final int hasAnimatedImage = 360;
  
  public static final int hasEdits = 361;
  
  public static final int hasFrontCamera = 362;
  
  public static final int hasKey = 363;
  
  public static final int hasLocation = 364;
  
  public static final int hasPermissionToContact = 365;
  
  public static final int hasProgress = 366;
  
  public static final int hasShares = 367;
  
  public static final int havingMembersWithoutKey = 368;
  
  public static final int havingText = 369;
  
  public static final int header = 370;
  
  public static final int headerImageVisibility = 371;
  
  public static final int headerModel = 372;
  
  public static final int helpEnabled = 373;
  
  public static final int helpVisibility = 374;
  
  public static final int hidden = 375;
  
  public static final int hiddenVisibility = 376;
  
  public static final int hideForwardButton = 377;
  
  public static final int hideMoreButton = 378;
  
  public static final int highlight = 379;
  
  public static final int hintText = 380;
  
  public static final int homeupIconRes = 381;
  
  public static final int icon = 382;
  
  /**
   * "iconID" (383) comes before "iconTint" (384) because 'I' (73) is lower than 'T' (84).
   */
  public static final int iconID = 383;
  
  public static final int iconTint = 384;
  
  public static final int iconVisibility = 385;
  
  public static final int imageEditText = 386;
  
  public static final int imageModel = 387;
  
  public static final int imageResource = 388;
  
  public static final int imageSource = 389;
  
  public static final int imageUrl = 390;
  
  public static final int imageVisibility = 391;
  
  public static final int imeActionLabel = 392;
  
  /**
   * "inProgress" (393) falls between "imeActionLabel" (392) and "incomingVisibility" (394). 'm'
   * (109) is lower than 'n' (110), and then 'P' (80) is lower than 'c' (99).
   */
  public static final int inProgress = 393;
  
  public static final int incomingVisibility = 394;
  
  public static final int indeterminateProgressBarVisibility = 395;
  
  public static final int inputEnabled = 396;
  
  public static final int inputErrorText = 397;
  
  public static final int inputHint = 398;
  
  public static final int inputMode = 399;
  
  /**
   * "invitablePermission" (400) and "invitePermission" (404) are distinct ids, as are
   * "writablePermission" (936) and "writePermission" (938). A change to one does not notify the
   * other.
   */
  public static final int invitablePermission = 400;
  
  public static final int invitationsEnabled = 401;
  
  public static final int invitationsSubText = 402;
  
  public static final int invitationsVisibility = 403;
  
  public static final int invitePermission = 404;
  
  public static final int inviteProtected = 405;
  
  public static final int inviteProtectedVisibility = 406;
  
  public static final int inviteUserVisibility = 407;
  
  public static final int inviteVisibility = 408;
  
  public static final int invitedChannelIDs = 409;
  
  public static final int invitedUserIDs = 410;
  
  public static final int invitesLabelVisibility = 411;
  
  public static final int invitesText = 412;
  
  public static final int invitesVisibility = 413;
  
  public static final int ipAddress = 414;
  
  /**
   * "isActive" (415) and "active" (23) are two properties. A getter named with the "is" prefix
   * binds through its own id, not through 23.
   */
  public static final int isActive = 415;
  
  public static final int isFingerprint = 416;
  
  public static final int isGooglePushRegistered = 417;
  
  public static final int isInAppPushEnabled = 418;
  
  /**
   * The ten "isNotificationEnabled..." ids run from 419 to 428 in order of their suffix. Calendar
   * events (419) has a separate counterpart, "calendarEventsEnabled" (1301), and a notification on
   * either id reaches only bindings to that id.
   */
  public static final int isNotificationEnabledCalendarEvents = 419;
  
  public static final int isNotificationEnabledChannelInvitations = 420;
  
  public static final int isNotificationEnabledChannels = 421;
  
  public static final int isNotificationEnabledConversations = 422;
  
  public static final int isNotificationEnabledGroupConversations = 423;
  
  public static final int isNotificationEnabledMembershipExpiry = 424;
  
  public static final int isNotificationEnabledMembershipRequests = 425;
  
  public static final int isNotificationEnabledNewDevices = 426;
  
  public static final int isNotificationEnabledOther = 427;
  
  public static final int isNotificationEnabledPolls = 428;
  
  public static final int isPinCodeChangeable = 429;
  
  public static final int isPinCodeEnabled = 430;
  
  public static final int isPushCensored = 431;
  
  public static final int isPushNotificationsEnabled = 432;
  
  public static final int isSocketServiceRunning = 433;
  
  public static final int itemCount = 434;
  
  public static final int key = 435;
  
  public static final int keyErrorText = 436;
  
  public static final int keyExpirationTimeSubtext = 437;
  
  public static final int keyboardOpened = 438;
  
  public static final int labelVisibility = 439;
  
  public static final int landscapeEnabled = 440;
  
  public static final int lastLogin = 441;
  
  public static final int lastModified = 442;
  
  public static final int lastRequest = 443;
  
  public static final int layerSelectionFABVisibility = 444;
  
  public static final int leadingIcon = 445;
  
  public static final int lease = 446;
  
  public static final int leaveCompanyEnabled = 447;
  
  public static final int leaveVisibility = 448;
  
  public static final int liked = 449;
  
  public static final int likes = 450;
  
  public static final int limitEnabled = 451;
  
  public static final int limitTimeEnd = 452;
  
  public static final int limitTimeStart = 453;
  
  public static final int lineMode = 454;
  
  public static final int linkActive = 455;
  
  public static final int linkActiveText = 456;
  
  public static final int linkGeneration = 457;
  
  public static final int linkInfoVisibility = 458;
  
  public static final int linkRowVisibility = 459;
  
  public static final int linkVisibility = 460;
  
  public static final int listener = 461;
  
  public static final int liveLocationInfoVisibility = 462;
  
  public static final int liveLocationModeActive = 463;
  
  public static final int liveLocationStatusText = 464;
  
  public static final int liveLocationTitle = 465;
  
  public static final int liveLocationTitleVisibility = 466;
  
  public static final int loading = 467;
  
  public static final int loadingContactButtons = 468;
  
  public static final int loadingIndicatorVisibility = 469;
  
  public static final int loadingVisibility = 470;
  
  /**
   * "localTargetChecked" (471) and "cloudTargetChecked" (153) are far apart because their first
   * letters differ. Code that switches between the two targets must notify both ids.
   */
  public static final int localTargetChecked = 471;
  
  public static final int location = 472;
  
  public static final int locationClickListener = 473;
  
  public static final int locationIVVisibility = 474;
  
  public static final int locationShareLabelText = 475;
  
  public static final int locationToSend = 476;
  
  public static final int locationUnavailable = 477;
  
  public static final int locationVisibility = 478;
  
  /**
   * "logLevelString" (479) precedes the "login..." names because after "log", 'L' (76) is lower
   * than 'i' (105).
   */
  public static final int logLevelString = 479;
  
  /**
   * Each "...Visibility" and "...Visible" pair here (480/481, 482/483, 484/485, 487/488) holds two
   * distinct ids. A change that affects both needs two notifications.
   */
  public static final int loginDeviceButtonVisibility = 480;
  
  public static final int loginDeviceButtonVisible = 481;
  
  public static final int loginEmailButtonVisibility = 482;
  
  public static final int loginEmailButtonVisible = 483;
  
  public static final int loginOAuthButtonVisibility = 484;
  
  public static final int loginOAuthButtonVisible = 485;
  
  /**
   * "loginPasswordButtonEnabled" (486) sits just before "loginPasswordButtonVisibility" (487) and
   * "loginPasswordButtonVisible" (488) because 'E' (69) is lower than 'V' (86). "Visibility" then
   * precedes "Visible" because 'i' (105) is lower than 'l' (108).
   */
  public static final int loginPasswordButtonEnabled = 486;
  
  public static final int loginPasswordButtonVisibility = 487;
  
  public static final int loginPasswordButtonVisible = 488;
  
  public static final int loginPasswordText = 489;
  
  public static final int loginViewModel = 490;
  
  public static final int logo = 491;
  
  public static final int logoBackgroundColor = 492;
  
  public static final int logoVisibility = 493;
  
  /**
   * "logoVisible" (494) and "logoVisibility" (493) form the same kind of pair as the login
   * buttons. A view that binds both needs both ids notified.
   */
  public static final int logoVisible = 494;
  
  public static final int manager = 495;
  
  public static final int mapUIModel = 496;
  
  public static final int mapVisibility = 497;
  
  public static final int maxLines = 498;
  
  public static final int maxSelectionReached = 499;
  
  public static final int maxTimeText = 500;
  
  public static final int mediaDimension = 501;
  
  public static final int megolmDevSettingsVisibility = 502;
  
  public static final int megolmVisibility = 503;
  
  public static final int memberCount = 504;
  
  public static final int membersDividerVisible = 505;
  
  public static final int membersSubText = 506;
  
  public static final int membersText = 507;
  
  public static final int membersVisibility = 508;
  
  public static final int membersWithoutKey = 509;
  
  /**
   * "membershipActvitiesVisibility" (510) precedes "membershipExpiry" (511) because 'A' (65) is
   * lower than 'E' (69). Bindings must use this exact spelling for the id to match.
   */
  public static final int membershipActvitiesVisibility = 510;
  
  public static final int membershipExpiry = 511;
  
  public static final int membershipExpiryString = 512;
  
  public static final int menuActionHandler = 513;
  
  public static final int menuModel = 514;
  
  public static final int message = 515;
  
  public static final int messageDate = 516;
  
  public static final int messageFileModel = 517;
  
  public static final int messageInputHeight = 518;
  
  public static final int messageInputModel = 519;
  
  public static final int messageInputUIModel = 520;
  
  public static final int messageInputVisibility = 521;
  
  public static final int messageInputVisible = 522;
  
  /**
   * "messageKind" (523) and "messageModel" (525) sit apart, with "messageLikesClickListener" (524)
   * between them, because 'K' (75), 'L' (76) and 'M' (77) are consecutive codes.
   */
  public static final int messageKind = 523;
  
  public static final int messageLikesClickListener = 524;
  
  public static final int messageModel = 525;
  
  public static final int messageSeensClickListener = 526;
  
  public static final int messageSender = 527;
  
  public static final int messageSenderName = 528;
  
  public static final int messageSentDate = 529;
  
  public static final int messageStatusInfoDisplayLeftRequired = 530;
  
  public static final int messageText = 531;
  
  public static final int microphoneButtonBackgroundTint = 532;
  
  public static final int microphoneButtonEnabled = 533;
  
  public static final int microphoneButtonVisibility = 534;
  
  public static final int mode = 535;
  
  public static final int model = 536;
  
  public static final int modesVisibility = 537;
  
  public static final int monday = 538;
  
  /**
   * The value 539 is the property id and says nothing about which month is shown.
   */
  public static final int monthIndex = 539;
  
  public static final int monthModel = 540;
  
  public static final int moreButtonIconRes = 541;
  
  public static final int movementMethod = 542;
  
  public static final int muted = 543;
  
  /**
   * "mxRoomIdentifier" (544) precedes "myRespondStatus" (545) because 'x' (120) is lower than 'y'
   * (121).
   */
  public static final int mxRoomIdentifier = 544;
  
  public static final int myRespondStatus = 545;
  
  public static final int myUser = 546;
  
  public static final int name = 547;
  
  public static final int nameInputVisibility = 548;
  
  public static final int nameSkeletonVisibility = 549;
  
  /**
   * "nameWithPrefix" (550) comes before "nameWithoutExt" (551). Both share "nameWith", and then
   * 'P' (80) is lower than 'o' (111).
   */
  public static final int nameWithPrefix = 550;
  
  public static final int nameWithoutExt = 551;
  
  public static final int navIcon = 552;
  
  public static final int navIconEnabled = 553;
  
  public static final int navIconVisibility = 554;
  
  public static final int neededToValidatePassword = 555;
  
  public static final int negativeListener = 556;
  
  public static final int negativeText = 557;
  
  public static final int networkStatusOnResume = 558;
  
  public static final int newDay = 559;
  
  public static final int newDevicesChecked = 560;
  
  public static final int newSender = 561;
  
  public static final int nextButtonEnabled = 562;
  
  public static final int nextButtonEnabledWithProgress = 563;
  
  public static final int nextButtonText = 564;
  
  public static final int noCompanyOrContactGroupChannel = 565;
  
  public static final int noCompanyOrContactGroupChannelVisibility = 566;
  
  public static final int noResultsVisibility = 567;
  
  public static final int note = 568;
  
  public static final int noteVisibility = 569;
  
  public static final int notificationCountStatusText = 570;
  
  public static final int notificationsEnabled = 571;
  
  public static final int notificationsEnabledDescription = 572;
  
  public static final int notificationsVisibility = 573;
  
  public static final int notifyMembers = 574;
  
  public static final int notifyMembersVisibility = 575;
  
  /**
   * "oAuthProgress" (576) and "oAuthText" (577) precede "offlineButtonIcon" (578) because 'A' (65)
   * is lower than 'f' (102).
   */
  public static final int oAuthProgress = 576;
  
  public static final int oAuthText = 577;
  
  public static final int offlineButtonIcon = 578;
  
  public static final int offlineIcon = 579;
  
  public static final int offlineText = 580;
  
  public static final int offlineVisibility = 581;
  
  public static final int oldPassword = 582;
  
  /**
   * The five "on...Clicked" names (583 to 587) all precede "online" (588) because the uppercase
   * letter after "on" sorts below 'l' (108).
   */
  public static final int onButtonsClicked = 583;
  
  public static final int onChannelClicked = 584;
  
  public static final int onColorsClicked = 585;
  
  public static final int onSendClicked = 586;
  
  public static final int onTypographyClicked = 587;
  
  public static final int online = 588;
  
  public static final int onlineBadgeBackground = 589;
  
  public static final int onlineBadgeVisibility = 590;
  
  public static final int openMembershipInvitations = 591;
  
  public static final int openMembershipRequests = 592;
  
  public static final int outgoingVisibility = 593;
  
  public static final int overwriteDefaultIcon = 594;
  
  public static final int ownUserName = 595;
  
  public static final int ownerName = 596;
  
  public static final int pagingEnabled = 597;
  
  public static final int parent = 598;
  
  public static final int participant = 599;
  
  public static final int participateBarVisibility = 600;
  
  /**
   * "password" (601) is a prefix of the thirteen ids up to "passwordVisibility" (614).
   * "passwordViewVisibility" (613) comes first of the last two because 'e' (101) is lower than 's'
   * (115).
   */
  public static final int password = 601;
  
  public static final int passwordButtonEnabled = 602;
  
  public static final int passwordCompliant = 603;
  
  public static final int passwordConfirm = 604;
  
  public static final int passwordDescription = 605;
  
  public static final int passwordErrorRes = 606;
  
  public static final int passwordErrorText = 607;
  
  public static final int passwordLength = 608;
  
  public static final int passwordPolicyText = 609;
  
  public static final int passwordProgress = 610;
  
  public static final int passwordText = 611;
  
  public static final int passwordTitleVisibility = 612;
  
  public static final int passwordViewVisibility = 613;
  
  public static final int passwordVisibility = 614;
  
  public static final int placeholderModel = 615;
  
  public static final int placeholderRes = 616;
  
  public static final int placeholderText = 617;
  
  public static final int placeholderTextVisibility = 618;
  
  public static final int placeholderUIModel = 619;
  
  public static final int placeholderVisibility = 620;
  
  /**
   * "placeholderVisible" (621) and "placeholderVisibility" (620) are separate ids, like the play
   * button pair 624 and 625 and the message input pair 521 and 522.
   */
  public static final int placeholderVisible = 621;
  
  public static final int playButtonDrawable = 622;
  
  public static final int playButtonEnabled = 623;
  
  public static final int playButtonVisibility = 624;
  
  public static final int playButtonVisible = 625;
  
  public static final int playControlButtonEnabled = 626;
  
  public static final int playControlButtonVisibility = 627;
  
  public static final int playTime = 628;
  
  public static final int playerControlsVisibility = 629;
  
  public static final int playerError = 630;
  
  public static final int playerInitialized = 631;
  
  public static final int playerVisibility = 632;
  
  public static final int playing = 633;
  
  public static final int playingButton = 634;
  
  public static final int poll = 635;
  
  public static final int pollSettingsVisibility = 636;
  
  public static final int positiveButtonText = 637;
  
  public static final int positiveEnabled = 638;
  
  public static final int positiveListener = 639;
  
  public static final int positiveParticipateButtonColor = 640;
  
  public static final int positiveParticipateButtonEnabled = 641;
  
  public static final int positiveParticipateButtonTextColor = 642;
  
  public static final int positiveText = 643;
  
  public static final int prefix = 644;
  
  /**
   * The "64" in "previewBase64" is part of the name and plays no role in the id, which is 645.
   */
  public static final int previewBase64 = 645;
  
  public static final int previewImageSource = 646;
  
  public static final int previewModel = 647;
  
  public static final int previewURL = 648;
  
  public static final int primaryButtonEnabled = 649;
  
  public static final int primaryButtonEnabledWithProgress = 650;
  
  public static final int primaryButtonStringRes = 651;
  
  public static final int primaryButtonText = 652;
  
  public static final int primaryButtonVisibility = 653;
  
  public static final int profileClickListener = 654;
  
  public static final int profileImageLoading = 655;
  
  public static final int profileImageProgressBarVisibility = 656;
  
  public static final int progress = 657;
  
  public static final int progressBarVisibility = 658;
  
  public static final int progressConfirm = 659;
  
  public static final int progressCurrent = 660;
  
  public static final int progressIndeterminate = 661;
  
  public static final int progressMax = 662;
  
  public static final int progressReject = 663;
  
  public static final int progressResend = 664;
  
  public static final int progressVisibility = 665;
  
  public static final int proxyAuthContainerVisibility = 666;
  
  public static final int proxyContainerVisibility = 667;
  
  /**
   * The proxy settings use three families of ids. "...Error" (668, 670, 672, 677) and "...String"
   * (669, 671, 673, 678) sit in the first run, and "proxyHostname" (1319) and "proxyPort" (1320)
   * sit in the second. All are separate properties.
   */
  public static final int proxyHostnameError = 668;
  
  public static final int proxyHostnameString = 669;
  
  public static final int proxyPasswordError = 670;
  
  public static final int proxyPasswordString = 671;
  
  public static final int proxyPortError = 672;
  
  public static final int proxyPortString = 673;
  
  public static final int proxySettingsVisibility = 674;
  
  public static final int proxyType = 675;
  
  public static final int proxyTypeString = 676;
  
  public static final int proxyUsernameError = 677;
  
  public static final int proxyUsernameString = 678;
  
  public static final int pushUrl = 679;
  
  public static final int qrButtonVisible = 680;
  
  public static final int qrCodeInfotext = 681;
  
  public static final int questionText = 682;
  
  public static final int questionTextRes = 683;
  
  public static final int questionsCount = 684;
  
  /**
   * "reSendButtonEnabled" (685) sorts before "reactionBadgeVisibility" (686) because 'S' has a
   * lower code than 'a'.
   */
  public static final int reSendButtonEnabled = 685;
  
  public static final int reactionBadgeVisibility = 686;
  
  public static final int reactionCount = 687;
  
  public static final int reactionEmojis = 688;
  
  public static final int recordButtonEnabled = 689;
  
  public static final int recordButtonVisibility = 690;
  
  public static final int recordState = 691;
  
  public static final int recordTime = 692;
  
  public static final int recording = 693;
  
  public static final int regViewModel = 694;
  
  public static final int registerButtonVisibility = 695;
  
  /**
   * "registerButtonVisibility" (695) and "registerButtonVisible" (696) are another two-id pair, as
   * are "resetPasswordButtonVisibility" (717) and "resetPasswordButtonVisible" (718).
   */
  public static final int registerButtonVisible = 696;
  
  public static final int registrationCount = 697;
  
  public static final int registrationCountLimited = 698;
  
  public static final int registrationCountText = 699;
  
  public static final int registrationKey = 700;
  
  public static final int registrationLimited = 701;
  
  public static final int registrationsString = 702;
  
  public static final int registrationsToVisibility = 703;
  
  public static final int rejectText = 704;
  
  public static final int renamingEnabled = 705;
  
  public static final int repeatPasswordErrorRes = 706;
  
  public static final int repeatSelection = 707;
  
  public static final int repeatedPassword = 708;
  
  public static final int requestAlreadySent = 709;
  
  public static final int requestResetEmailText = 710;
  
  public static final int requestsEnabled = 711;
  
  public static final int requestsSubText = 712;
  
  public static final int requestsVisibility = 713;
  
  public static final int resendEnabled = 714;
  
  public static final int resendText = 715;
  
  public static final int resetButtonEnabled = 716;
  
  public static final int resetPasswordButtonVisibility = 717;
  
  public static final int resetPasswordButtonVisible = 718;
  
  /**
   * "resetVissibility" (719) follows "resetPasswordButtonVisible" (718) because 'P' (80) is lower
   * than 'V' (86). Layouts must spell the name the same way to bind to 719.
   */
  public static final int resetVissibility = 719;
  
  public static final int restriction = 720;
  
  public static final int restrictionStringRes = 721;
  
  public static final int role = 722;
  
  public static final int roleID = 723;
  
  public static final int roleMap = 724;
  
  public static final int roleSubtext = 725;
  
  public static final int roles = 726;
  
  public static final int rotateAfterTime = 727;
  
  public static final int rowPubKeyVisibility = 728;
  
  public static final int saturday = 729;
  
  public static final int saveButtonEnabled = 730;
  
  public static final int saveButtonText = 731;
  
  public static final int scalingType = 732;
  
  public static final int screenOrientation = 733;
  
  public static final int screenRotation = 734;
  
  public static final int searchInputVisible = 735;
  
  public static final int searchText = 736;
  
  public static final int searchedText = 737;
  
  public static final int secondButtonText = 738;
  
  public static final int secondButtonVisibility = 739;
  
  public static final int secondaryButtonDrawableRes = 740;
  
  public static final int secondaryButtonTooltipStringRes = 741;
  
  public static final int secondaryButtonVisibility = 742;
  
  public static final int seekBarMax = 743;
  
  /**
   * "seekBarMax" (743) precedes "seekBarMaxValue" (744) as its prefix. The two are separate
   * properties, so each needs its own notification.
   */
  public static final int seekBarMaxValue = 744;
  
  public static final int seekBarProgress = 745;
  
  public static final int selectListener = 746;
  
  public static final int selectStatusLabelVisibility = 747;
  
  public static final int selected = 748;
  
  public static final int selectedChannelType = 749;
  
  public static final int selectedChannelTypeWrapper = 750;
  
  public static final int selectedLocationShareOption = 751;
  
  public static final int selectedRole = 752;
  
  public static final int selectedShareOptionsPosition = 753;
  
  public static final int selection = 754;
  
  public static final int selectionListVisibility = 755;
  
  public static final int selectionSupported = 756;
  
  /**
   * "sendButtonEnableStatus" (757) comes before "sendButtonEnabled" (758). Both share
   * "sendButtonEnable", and then 'S' (83) is lower than 'd' (100).
   */
  public static final int sendButtonEnableStatus = 757;
  
  public static final int sendButtonEnabled = 758;
  
  public static final int sendButtonVisibility = 759;
  
  public static final int sendEnabled = 760;
  
  public static final int sendLocation = 761;
  
  public static final int sendLocationEnabled = 762;
  
  public static final int sendMessageEnabled = 763;
  
  public static final int sendState = 764;
  
  public static final int sender = 765;
  
  public static final int senderID = 766;
  
  public static final int settingsUIModelGeneral = 767;
  
  public static final int shareLink = 768;
  
  public static final int shareProtected = 769;
  
  public static final int shared = 770;
  
  public static final int sharedBy = 771;
  
  public static final int sharedByUsername = 772;
  
  public static final int sharedFiles = 773;
  
  public static final int sharedFilesRowVisibility = 774;
  
  public static final int sharesVisibility = 775;
  
  public static final int show = 776;
  
  public static final int showActivities = 777;
  
  public static final int showActivitiesText = 778;
  
  public static final int showAll = 779;
  
  public static final int showCategories = 780;
  
  public static final int showFull = 781;
  
  public static final int showMembershipActivities = 782;
  
  public static final int showMembershipActivitiesText = 783;
  
  public static final int showMoreButtonVisibility = 784;
  
  public static final int showOnlineStatus = 785;
  
  public static final int showReadStatus = 786;
  
  public static final int showTranslation = 787;
  
  public static final int showUploadedDivider = 788;
  
  public static final int showUsername = 789;
  
  public static final int showUsernameSkeleton = 790;
  
  public static final int signatureStatus = 791;
  
  public static final int signatureStatusSubTextRes = 792;
  
  public static final int signatureStatusTintRes = 793;
  
  public static final int signatureStatusVisibility = 794;
  
  public static final int size = 795;
  
  public static final int sizeText = 796;
  
  /**
   * "skTimerEnabled" (797) precedes "socket" (798) because 'k' (107) is lower than 'o' (111).
   */
  public static final int skTimerEnabled = 797;
  
  public static final int socket = 798;
  
  public static final int socketID = 799;
  
  public static final int socketOnline = 800;
  
  public static final int socketOnlineStringRes = 801;
  
  public static final int socketPushRegistrationStatus = 802;
  
  public static final int sortByStatusText = 803;
  
  public static final int sortOrderStatusText = 804;
  
  public static final int speakerButtonBackgroundTint = 805;
  
  public static final int speakerButtonEnabled = 806;
  
  public static final int speakerButtonVisibility = 807;
  
  public static final int start = 808;
  
  public static final int startDate = 809;
  
  public static final int startDateString = 810;
  
  public static final int startDateTextColor = 811;
  
  public static final int startDetails = 812;
  
  /**
   * "startInstance" (813) and "startInstant" (814) are separate ids, like the matching pair for
   * the end.
   */
  public static final int startInstance = 813;
  
  public static final int startInstant = 814;
  
  public static final int startSet = 815;
  
  public static final int startString = 816;
  
  public static final int startTime = 817;
  
  public static final int startTimeString = 818;
  
  public static final int startTimeTextColor = 819;
  
  public static final int startTimeVisibility = 820;
  
  /**
   * Ids 821 and 822 are fixed by this position in the list, between "startTimeVisibility" (820)
   * and "stateDrawableResource" (823). Callers see only these numbers.
   */
  public static final int zennolinConnectStatusText = 821;
  
  public static final int zennolinConnectVisibility = 822;
  
  public static final int stateDrawableResource = 823;
  
  /**
   * "status" (824) is a prefix of the thirteen names up to "statusVisibility" (837), so it takes
   * the lowest id of that group.
   */
  public static final int status = 824;
  
  public static final int statusBubbleDrawable = 825;
  
  public static final int statusBubbleTintColorAttr = 826;
  
  public static final int statusDrawableTint = 827;
  
  public static final int statusImage = 828;
  
  public static final int statusListCount = 829;
  
  public static final int statusNotificationsIcon = 830;
  
  public static final int statusNotificationsVisibility = 831;
  
  public static final int statusString = 832;
  
  public static final int statusText = 833;
  
  public static final int statusTextColor = 834;
  
  public static final int statusTextVisibility = 835;
  
  public static final int statusTitle = 836;
  
  public static final int statusVisibility = 837;
  
  public static final int step = 838;
  
  public static final int sticker = 839;
  
  public static final int stopLiveLocationButtonVisibility = 840;
  
  /**
   * "subTitle" (841) and "subtitle" (845) are distinct properties because names are
   * case-sensitive. A binding to one is not refreshed by a notification on the other. "subTitle"
   * also sorts before "subject" (842), since 'T' (84) comes before 'j' (106).
   */
  public static final int subTitle = 841;
  
  public static final int subject = 842;
  
  public static final int subjectErrorRes = 843;
  
  /**
   * "subtext" (844) precedes "subtitle" (845) because 'e' (101) is lower than 'i' (105).
   */
  public static final int subtext = 844;
  
  /**
   * This id is distinct from "subTitle" (841). Code that notifies one of them must not expect
   * layouts bound to the other to update.
   */
  public static final int subtitle = 845;
  
  public static final int subtitleVisibility = 846;
  
  public static final int sunday = 847;
  
  public static final int supported = 848;
  
  public static final int supportingManagedChannels = 849;
  
  public static final int supportingReadOnlyChannels = 850;
  
  public static final int suppressCalls = 851;
  
  /**
   * "swAdvancedActivated" (852) follows "suppressCalls" (851) because 'u' (117) is lower than 'w'
   * (119). It precedes "switchCameraButtonBackground" (853) because 'A' (65) is lower than 'i'
   * (105).
   */
  public static final int swAdvancedActivated = 852;
  
  public static final int switchCameraButtonBackground = 853;
  
  public static final int switchCameraButtonEnabled = 854;
  
  public static final int switchCameraButtonVisibility = 855;
  
  public static final int target = 856;
  
  public static final int text = 857;
  
  public static final int textColor = 858;
  
  public static final int textMaxLines = 859;
  
  public static final int textRes = 860;
  
  public static final int textVisibility = 861;
  
  public static final int thumbnail = 862;
  
  public static final int thumbnailVisibility = 863;
  
  public static final int thursday = 864;
  
  public static final int time = 865;
  
  public static final int timeLeft = 866;
  
  public static final int timeVisibility = 867;
  
  public static final int timesDownloaded = 868;
  
  public static final int timesDownloadedText = 869;
  
  public static final int title = 870;
  
  public static final int titleErrorStringRes = 871;
  
  public static final int titleGravity = 872;
  
  public static final int titleTextVisibility = 873;
  
  public static final int titleVisibility = 874;
  
  /**
   * "to" (875) follows "titleVisibility" (874) because 'i' (105) is lower than 'o' (111). The
   * short name takes no earlier place.
   */
  public static final int to = 875;
  
  public static final int topTimeVisibility = 876;
  
  public static final int totalAudioLength = 877;
  
  public static final int trailingIcon = 878;
  
  public static final int trailingIconButton = 879;
  
  public static final int trailingIconButtonClickListener = 880;
  
  public static final int translation = 881;
  
  public static final int translationLoading = 882;
  
  public static final int translationShort = 883;
  
  public static final int translationVisibility = 884;
  
  public static final int tuesday = 885;
  
  public static final int tvUsageVisibility = 886;
  
  public static final int typeface = 887;
  
  /**
   * "uInv" (888) precedes "uiCall" (889) because 'I' (73) is lower than 'i' (105).
   */
  public static final int uInv = 888;
  
  public static final int uiCall = 889;
  
  public static final int uiModel = 890;
  
  public static final int undoVisibility = 891;
  
  public static final int unread = 892;
  
  public static final int unreadCount = 893;
  
  public static final int until = 894;
  
  public static final int untilDate = 895;
  
  public static final int untilText = 896;
  
  public static final int uploaded = 897;
  
  public static final int uploadedDate = 898;
  
  public static final int uploadedIcon = 899;
  
  public static final int uploadedText = 900;
  
  public static final int url = 901;
  
  public static final int usages = 902;
  
  public static final int user = 903;
  
  public static final int userDateModel = 904;
  
  public static final int userEdit = 905;
  
  public static final int userOwner = 906;
  
  public static final int userStatus = 907;
  
  public static final int userVerificationStatus = 908;
  
  /**
   * "username" (909) follows "userVerificationStatus" (908) because 'V' (86) is lower than 'n'
   * (110).
   */
  public static final int username = 909;
  
  public static final int usingGooglePush = 910;
  
  public static final int usingSocketPush = 911;
  
  public static final int validity = 912;
  
  public static final int validityString = 913;
  
  public static final int verificationIcon = 914;
  
  public static final int verificationIconTint = 915;
  
  public static final int verificationStatus = 916;
  
  public static final int verifiedBadgeVisibility = 917;
  
  public static final int vibrationEnabled = 918;
  
  public static final int vibrationEnabledDescription = 919;
  
  public static final int videoButtonVisibility = 920;
  
  public static final int videoQuality = 921;
  
  /**
   * "viewModel" (922) and "viewmodel" (923) are two separate layout variables. setVariable with
   * one id does not fill a layout that declares the other. In that case setVariable returns false,
   * and nothing is bound.
   */
  public static final int viewModel = 922;
  
  public static final int viewmodel = 923;
  
  public static final int views = 924;
  
  public static final int visibilityIconRes = 925;
  
  public static final int visibilityRowVisibility = 926;
  
  public static final int waiting = 927;
  
  public static final int waitingVisibility = 928;
  
  public static final int wasRecording = 929;
  
  /**
   * "webhookVisibility" (930) and "webhooksVisibility" (931) differ by one letter and are two ids.
   * 'V' (86) is lower than 's' (115), so the singular comes first.
   */
  public static final int webhookVisibility = 930;
  
  public static final int webhooksVisibility = 931;
  
  public static final int wednesday = 932;
  
  public static final int wifiDownloadSettings = 933;
  
  public static final int wifiUploadSize = 934;
  
  public static final int working = 935;
  
  public static final int writablePermission = 936;
  
  public static final int writableVisibility = 937;
  
  public static final int writePermission = 938;
  
  /**
   * "writeProtected" (939), "shareProtected" (769) and "inviteProtected" (405) are unrelated ids.
   * Each must be notified on its own.
   */
  public static final int writeProtected = 939;
  
  /**
   * This is the last and highest id, so there are 941 ids in all (0 to 940). The value 940 is the
   * property id, not a calendar year.
   */
  public static final int year = 940;

  // the notification types' switches (NotificationTypesFragment.ViewModel)
  public static final int calendarEventsEnabled = 1301;

  /**
   * The ten ids from 1301 to 1310 count up by one in the order written. Within this block the
   * names are in character order. Adding a name to the first run moves values up to 941 but leaves
   * these unchanged. The two ranges stay distinct only while the first run ends below 1301.
   */
  public static final int channelEnabled = 1302;

  public static final int channelInvitationEnabled = 1303;

  public static final int conversationEnabled = 1304;

  /**
   * "groupConversationEnabled" (1305) and "isNotificationEnabledGroupConversations" (423) are
   * separate ids. A model that stores one flag behind both names must notify both.
   */
  public static final int groupConversationEnabled = 1305;

  public static final int membershipExpiryEnabled = 1306;

  public static final int membershipRequestEnabled = 1307;

  public static final int newDeviceEnabled = 1308;

  /**
   * "otherEnabled" (1309) differs from "isNotificationEnabledOther" (427). The same split holds
   * for new devices (1308 and 426) and polls (1310 and 428).
   */
  public static final int otherEnabled = 1309;

  public static final int pollsEnabled = 1310;

  /**
   * The five "...StringRes" ids (1311 to 1315) start a new block in character order. Their value
   * is not a position in one sorted list of the whole class.
   */
  public static final int chatBadgeSourceStringRes = 1311;

  /**
   * "darkModeStringRes" (1312) and "darkModeStatusText" (196) are two properties. Display order
   * (1313 and 228), sort by (1314 and 803) and sort order (1315 and 804) form the same kind of
   * pair.
   */
  public static final int darkModeStringRes = 1312;

  public static final int displayOrderStringRes = 1313;

  public static final int sortByStringRes = 1314;

  public static final int sortOrderStringRes = 1315;

  /**
   * The server settings ids (1316 to 1322) form a third block. "advancedApiUrl" (1316) and
   * "advancedPushUrl" (1317) differ from their "URL" counterparts, "advancedApiURLText" (29) and
   * "advancedPushURLText" (32), both in case and in id.
   */
  public static final int advancedApiUrl = 1316;

  public static final int advancedPushUrl = 1317;

  /**
   * "baseUrl" (1318) is distinct from "baseURLText" (80) and "baseUrlEnabled" (81). A change to
   * the base address notifies only the ids the setter names.
   */
  public static final int baseUrl = 1318;

  public static final int proxyHostname = 1319;

  public static final int proxyPort = 1320;

  /**
   * "serverSettingsHandler" (1321) and "serverSettingsModel" (1322) are used with setVariable only
   * if a layout declares variables by these names. Otherwise setVariable returns false and nothing
   * is bound.
   */
  public static final int serverSettingsHandler = 1321;

  public static final int serverSettingsModel = 1322;

  /**
   * 1323 is the largest value in the class. "nightModeVisibility" is a separate property from
   * "currentNightModeString" (186).
   */
  public static final int nightModeVisibility = 1323;
}
