package de.weldetia.zennolin;

import android.util.SparseArray;

import androidx.databinding.DataBinderMapper;

/**
 * Binding mapper for this package, built on the androidx data-binding DataBinderMapper base. The
 * part shown here is a fixed table that turns integer binding ids into the variable names they
 * were generated from.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int baseLayoutId = 1;

  /**
   * Holds the id-to-name table as static state. Every mapper instance shares one table, so it is
   * filled once per class load rather than once per object.
   */
  private static class BindingKeys {
    /**
     * The capacity of 941 gives one slot for each id from 0 through 940, the highest id put below.
     * A complete table therefore never makes the array grow. SparseArray stores int keys without
     * boxing them, unlike a HashMap<Integer, String>. It keeps its keys sorted and finds them by
     * binary search. The reference is final but the contents are not, so anything can still put
     * into or remove from it. get for an id that was never put returns null.
     */
    static final SparseArray<String> keyNames = new SparseArray<String>(941);

    /**
     * Puts ids 500 to 940, which is 441 entries, one name per id. The keys go in strictly
     * ascending order. Each put therefore lands at the end of SparseArray's sorted key array and
     * shifts nothing. Putting keys out of order would still work, but each insert would move the
     * later entries. Calling this again replaces every value with an equal string and adds no
     * entries, because put overwrites an existing key. SparseArray is not synchronized, so this
     * must finish before any other thread reads keyNames.
     */
    private static void fillKeyNames() {
      // Lowest id put here. Ids run without gaps from here to 940, so a missing or doubled number
      // would shift every name after it.
      keyNames.put(500, "maxTimeText");

      keyNames.put(501, "mediaDimension");

      keyNames.put(502, "megolmDevSettingsVisibility");

      keyNames.put(503, "megolmVisibility");

      keyNames.put(504, "memberCount");

      keyNames.put(505, "membersDividerVisible");

      keyNames.put(506, "membersSubText");

      keyNames.put(507, "membersText");

      keyNames.put(508, "membersVisibility");

      // Names are ordered by plain character code, with uppercase before lowercase. For example,
      // 509 "membersWithoutKey" comes before 510 "membershipActvitiesVisibility" because 'W' (87)
      // sorts before 'h' (104). It is not a case-insensitive alphabetical order.
      keyNames.put(509, "membersWithoutKey");

      keyNames.put(510, "membershipActvitiesVisibility");

      keyNames.put(511, "membershipExpiry");

      keyNames.put(512, "membershipExpiryString");

      keyNames.put(513, "menuActionHandler");

      keyNames.put(514, "menuModel");

      keyNames.put(515, "message");

      keyNames.put(516, "messageDate");

      keyNames.put(517, "messageFileModel");

      keyNames.put(518, "messageInputHeight");

      keyNames.put(519, "messageInputModel");

      keyNames.put(520, "messageInputUIModel");

      keyNames.put(521, "messageInputVisibility");

      keyNames.put(522, "messageInputVisible");

      keyNames.put(523, "messageKind");

      keyNames.put(524, "messageLikesClickListener");

      keyNames.put(525, "messageModel");

      keyNames.put(526, "messageSeensClickListener");

      keyNames.put(527, "messageSender");

      keyNames.put(528, "messageSenderName");

      keyNames.put(529, "messageSentDate");

      keyNames.put(530, "messageStatusInfoDisplayLeftRequired");

      keyNames.put(531, "messageText");

      keyNames.put(532, "microphoneButtonBackgroundTint");

      keyNames.put(533, "microphoneButtonEnabled");

      keyNames.put(534, "microphoneButtonVisibility");

      keyNames.put(535, "mode");

      keyNames.put(536, "model");

      keyNames.put(537, "modesVisibility");

      keyNames.put(538, "monday");

      keyNames.put(539, "monthIndex");

      keyNames.put(540, "monthModel");

      keyNames.put(541, "moreButtonIconRes");

      keyNames.put(542, "movementMethod");

      keyNames.put(543, "muted");

      keyNames.put(544, "mxRoomIdentifier");

      keyNames.put(545, "myRespondStatus");

      keyNames.put(546, "myUser");

      keyNames.put(547, "name");

      keyNames.put(548, "nameInputVisibility");

      keyNames.put(549, "nameSkeletonVisibility");

      keyNames.put(550, "nameWithPrefix");

      keyNames.put(551, "nameWithoutExt");

      keyNames.put(552, "navIcon");

      keyNames.put(553, "navIconEnabled");

      keyNames.put(554, "navIconVisibility");

      keyNames.put(555, "neededToValidatePassword");

      keyNames.put(556, "negativeListener");

      keyNames.put(557, "negativeText");

      keyNames.put(558, "networkStatusOnResume");

      keyNames.put(559, "newDay");

      keyNames.put(560, "newDevicesChecked");

      keyNames.put(561, "newSender");

      keyNames.put(562, "nextButtonEnabled");

      keyNames.put(563, "nextButtonEnabledWithProgress");

      keyNames.put(564, "nextButtonText");

      keyNames.put(565, "noCompanyOrContactGroupChannel");

      keyNames.put(566, "noCompanyOrContactGroupChannelVisibility");

      keyNames.put(567, "noResultsVisibility");

      keyNames.put(568, "note");

      keyNames.put(569, "noteVisibility");

      keyNames.put(570, "notificationCountStatusText");

      keyNames.put(571, "notificationsEnabled");

      keyNames.put(572, "notificationsEnabledDescription");

      keyNames.put(573, "notificationsVisibility");

      keyNames.put(574, "notifyMembers");

      keyNames.put(575, "notifyMembersVisibility");

      // The same character-code order puts 576 "oAuthProgress" before 578 "offlineButtonIcon",
      // since 'A' (65) sorts before 'f' (102).
      keyNames.put(576, "oAuthProgress");

      keyNames.put(577, "oAuthText");

      keyNames.put(578, "offlineButtonIcon");

      keyNames.put(579, "offlineIcon");

      keyNames.put(580, "offlineText");

      keyNames.put(581, "offlineVisibility");

      keyNames.put(582, "oldPassword");

      keyNames.put(583, "onButtonsClicked");

      keyNames.put(584, "onChannelClicked");

      keyNames.put(585, "onColorsClicked");

      keyNames.put(586, "onSendClicked");

      keyNames.put(587, "onTypographyClicked");

      keyNames.put(588, "online");

      keyNames.put(589, "onlineBadgeBackground");

      keyNames.put(590, "onlineBadgeVisibility");

      keyNames.put(591, "openMembershipInvitations");

      keyNames.put(592, "openMembershipRequests");

      keyNames.put(593, "outgoingVisibility");

      keyNames.put(594, "overwriteDefaultIcon");

      keyNames.put(595, "ownUserName");

      keyNames.put(596, "ownerName");

      keyNames.put(597, "pagingEnabled");

      keyNames.put(598, "parent");

      keyNames.put(599, "participant");

      keyNames.put(600, "participateBarVisibility");

      keyNames.put(601, "password");

      keyNames.put(602, "passwordButtonEnabled");

      keyNames.put(603, "passwordCompliant");

      keyNames.put(604, "passwordConfirm");

      keyNames.put(605, "passwordDescription");

      keyNames.put(606, "passwordErrorRes");

      keyNames.put(607, "passwordErrorText");

      keyNames.put(608, "passwordLength");

      keyNames.put(609, "passwordPolicyText");

      keyNames.put(610, "passwordProgress");

      keyNames.put(611, "passwordText");

      keyNames.put(612, "passwordTitleVisibility");

      keyNames.put(613, "passwordViewVisibility");

      keyNames.put(614, "passwordVisibility");

      keyNames.put(615, "placeholderModel");

      keyNames.put(616, "placeholderRes");

      keyNames.put(617, "placeholderText");

      keyNames.put(618, "placeholderTextVisibility");

      keyNames.put(619, "placeholderUIModel");

      keyNames.put(620, "placeholderVisibility");

      keyNames.put(621, "placeholderVisible");

      keyNames.put(622, "playButtonDrawable");

      keyNames.put(623, "playButtonEnabled");

      keyNames.put(624, "playButtonVisibility");

      keyNames.put(625, "playButtonVisible");

      keyNames.put(626, "playControlButtonEnabled");

      keyNames.put(627, "playControlButtonVisibility");

      keyNames.put(628, "playTime");

      keyNames.put(629, "playerControlsVisibility");

      keyNames.put(630, "playerError");

      keyNames.put(631, "playerInitialized");

      keyNames.put(632, "playerVisibility");

      keyNames.put(633, "playing");

      keyNames.put(634, "playingButton");

      keyNames.put(635, "poll");

      keyNames.put(636, "pollSettingsVisibility");

      keyNames.put(637, "positiveButtonText");

      keyNames.put(638, "positiveEnabled");

      keyNames.put(639, "positiveListener");

      keyNames.put(640, "positiveParticipateButtonColor");

      keyNames.put(641, "positiveParticipateButtonEnabled");

      keyNames.put(642, "positiveParticipateButtonTextColor");

      keyNames.put(643, "positiveText");

      keyNames.put(644, "prefix");

      keyNames.put(645, "previewBase64");

      keyNames.put(646, "previewImageSource");

      keyNames.put(647, "previewModel");

      keyNames.put(648, "previewURL");

      keyNames.put(649, "primaryButtonEnabled");

      keyNames.put(650, "primaryButtonEnabledWithProgress");

      keyNames.put(651, "primaryButtonStringRes");

      keyNames.put(652, "primaryButtonText");

      keyNames.put(653, "primaryButtonVisibility");

      keyNames.put(654, "profileClickListener");

      keyNames.put(655, "profileImageLoading");

      keyNames.put(656, "profileImageProgressBarVisibility");

      keyNames.put(657, "progress");

      keyNames.put(658, "progressBarVisibility");

      keyNames.put(659, "progressConfirm");

      keyNames.put(660, "progressCurrent");

      keyNames.put(661, "progressIndeterminate");

      keyNames.put(662, "progressMax");

      keyNames.put(663, "progressReject");

      keyNames.put(664, "progressResend");

      keyNames.put(665, "progressVisibility");

      keyNames.put(666, "proxyAuthContainerVisibility");

      keyNames.put(667, "proxyContainerVisibility");

      keyNames.put(668, "proxyHostnameError");

      keyNames.put(669, "proxyHostnameString");

      keyNames.put(670, "proxyPasswordError");

      keyNames.put(671, "proxyPasswordString");

      keyNames.put(672, "proxyPortError");

      keyNames.put(673, "proxyPortString");

      keyNames.put(674, "proxySettingsVisibility");

      keyNames.put(675, "proxyType");

      keyNames.put(676, "proxyTypeString");

      keyNames.put(677, "proxyUsernameError");

      keyNames.put(678, "proxyUsernameString");

      keyNames.put(679, "pushUrl");

      keyNames.put(680, "qrButtonVisible");

      keyNames.put(681, "qrCodeInfotext");

      keyNames.put(682, "questionText");

      keyNames.put(683, "questionTextRes");

      keyNames.put(684, "questionsCount");

      keyNames.put(685, "reSendButtonEnabled");

      keyNames.put(686, "reactionBadgeVisibility");

      keyNames.put(687, "reactionCount");

      keyNames.put(688, "reactionEmojis");

      keyNames.put(689, "recordButtonEnabled");

      keyNames.put(690, "recordButtonVisibility");

      keyNames.put(691, "recordState");

      keyNames.put(692, "recordTime");

      keyNames.put(693, "recording");

      keyNames.put(694, "regViewModel");

      keyNames.put(695, "registerButtonVisibility");

      keyNames.put(696, "registerButtonVisible");

      keyNames.put(697, "registrationCount");

      keyNames.put(698, "registrationCountLimited");

      keyNames.put(699, "registrationCountText");

      keyNames.put(700, "registrationKey");

      keyNames.put(701, "registrationLimited");

      keyNames.put(702, "registrationsString");

      keyNames.put(703, "registrationsToVisibility");

      keyNames.put(704, "rejectText");

      keyNames.put(705, "renamingEnabled");

      keyNames.put(706, "repeatPasswordErrorRes");

      keyNames.put(707, "repeatSelection");

      keyNames.put(708, "repeatedPassword");

      keyNames.put(709, "requestAlreadySent");

      keyNames.put(710, "requestResetEmailText");

      keyNames.put(711, "requestsEnabled");

      keyNames.put(712, "requestsSubText");

      keyNames.put(713, "requestsVisibility");

      keyNames.put(714, "resendEnabled");

      keyNames.put(715, "resendText");

      keyNames.put(716, "resetButtonEnabled");

      keyNames.put(717, "resetPasswordButtonVisibility");

      keyNames.put(718, "resetPasswordButtonVisible");

      keyNames.put(719, "resetVissibility");

      // Each name sits at the id it has here. Ids are compared as numbers and names are never
      // compared, so spelling has no effect on lookup.
      keyNames.put(720, "restriction");

      keyNames.put(721, "restrictionStringRes");

      keyNames.put(722, "role");

      keyNames.put(723, "roleID");

      keyNames.put(724, "roleMap");

      keyNames.put(725, "roleSubtext");

      keyNames.put(726, "roles");

      keyNames.put(727, "rotateAfterTime");

      keyNames.put(728, "rowPubKeyVisibility");

      keyNames.put(729, "saturday");

      keyNames.put(730, "saveButtonEnabled");

      keyNames.put(731, "saveButtonText");

      keyNames.put(732, "scalingType");

      keyNames.put(733, "screenOrientation");

      keyNames.put(734, "screenRotation");

      keyNames.put(735, "searchInputVisible");

      keyNames.put(736, "searchText");

      keyNames.put(737, "searchedText");

      keyNames.put(738, "secondButtonText");

      keyNames.put(739, "secondButtonVisibility");

      keyNames.put(740, "secondaryButtonDrawableRes");

      keyNames.put(741, "secondaryButtonTooltipStringRes");

      keyNames.put(742, "secondaryButtonVisibility");

      keyNames.put(743, "seekBarMax");

      keyNames.put(744, "seekBarMaxValue");

      keyNames.put(745, "seekBarProgress");

      keyNames.put(746, "selectListener");

      keyNames.put(747, "selectStatusLabelVisibility");

      keyNames.put(748, "selected");

      keyNames.put(749, "selectedChannelType");

      keyNames.put(750, "selectedChannelTypeWrapper");

      keyNames.put(751, "selectedLocationShareOption");

      keyNames.put(752, "selectedRole");

      keyNames.put(753, "selectedShareOptionsPosition");

      keyNames.put(754, "selection");

      keyNames.put(755, "selectionListVisibility");

      keyNames.put(756, "selectionSupported");

      keyNames.put(757, "sendButtonEnableStatus");

      keyNames.put(758, "sendButtonEnabled");

      keyNames.put(759, "sendButtonVisibility");

      keyNames.put(760, "sendEnabled");

      keyNames.put(761, "sendLocation");

      keyNames.put(762, "sendLocationEnabled");

      keyNames.put(763, "sendMessageEnabled");

      keyNames.put(764, "sendState");

      keyNames.put(765, "sender");

      keyNames.put(766, "senderID");

      keyNames.put(767, "settingsUIModelGeneral");

      keyNames.put(768, "shareLink");

      keyNames.put(769, "shareProtected");

      keyNames.put(770, "shared");

      keyNames.put(771, "sharedBy");

      keyNames.put(772, "sharedByUsername");

      keyNames.put(773, "sharedFiles");

      keyNames.put(774, "sharedFilesRowVisibility");

      keyNames.put(775, "sharesVisibility");

      keyNames.put(776, "show");

      keyNames.put(777, "showActivities");

      keyNames.put(778, "showActivitiesText");

      keyNames.put(779, "showAll");

      keyNames.put(780, "showCategories");

      keyNames.put(781, "showFull");

      keyNames.put(782, "showMembershipActivities");

      keyNames.put(783, "showMembershipActivitiesText");

      keyNames.put(784, "showMoreButtonVisibility");

      keyNames.put(785, "showOnlineStatus");

      keyNames.put(786, "showReadStatus");

      keyNames.put(787, "showTranslation");

      keyNames.put(788, "showUploadedDivider");

      keyNames.put(789, "showUsername");

      keyNames.put(790, "showUsernameSkeleton");

      keyNames.put(791, "signatureStatus");

      keyNames.put(792, "signatureStatusSubTextRes");

      keyNames.put(793, "signatureStatusTintRes");

      keyNames.put(794, "signatureStatusVisibility");

      keyNames.put(795, "size");

      keyNames.put(796, "sizeText");

      keyNames.put(797, "skTimerEnabled");

      keyNames.put(798, "socket");

      keyNames.put(799, "socketID");

      keyNames.put(800, "socketOnline");

      keyNames.put(801, "socketOnlineStringRes");

      keyNames.put(802, "socketPushRegistrationStatus");

      keyNames.put(803, "sortByStatusText");

      keyNames.put(804, "sortOrderStatusText");

      keyNames.put(805, "speakerButtonBackgroundTint");

      keyNames.put(806, "speakerButtonEnabled");

      keyNames.put(807, "speakerButtonVisibility");

      keyNames.put(808, "start");

      keyNames.put(809, "startDate");

      keyNames.put(810, "startDateString");

      keyNames.put(811, "startDateTextColor");

      keyNames.put(812, "startDetails");

      keyNames.put(813, "startInstance");

      keyNames.put(814, "startInstant");

      keyNames.put(815, "startSet");

      keyNames.put(816, "startString");

      keyNames.put(817, "startTime");

      keyNames.put(818, "startTimeString");

      keyNames.put(819, "startTimeTextColor");

      keyNames.put(820, "startTimeVisibility");

      keyNames.put(821, "zennolinConnectStatusText");

      keyNames.put(822, "zennolinConnectVisibility");

      keyNames.put(823, "stateDrawableResource");

      keyNames.put(824, "status");

      keyNames.put(825, "statusBubbleDrawable");

      keyNames.put(826, "statusBubbleTintColorAttr");

      keyNames.put(827, "statusDrawableTint");

      keyNames.put(828, "statusImage");

      keyNames.put(829, "statusListCount");

      keyNames.put(830, "statusNotificationsIcon");

      keyNames.put(831, "statusNotificationsVisibility");

      keyNames.put(832, "statusString");

      keyNames.put(833, "statusText");

      keyNames.put(834, "statusTextColor");

      keyNames.put(835, "statusTextVisibility");

      keyNames.put(836, "statusTitle");

      keyNames.put(837, "statusVisibility");

      keyNames.put(838, "step");

      keyNames.put(839, "sticker");

      keyNames.put(840, "stopLiveLocationButtonVisibility");

      // 841 "subTitle" and 845 "subtitle" differ only in case. They are separate keys with
      // separate ids, and a lookup for one never returns the other. The three names in between,
      // "subject", "subjectErrorRes" and "subtext", sort between them by character code.
      keyNames.put(841, "subTitle");

      keyNames.put(842, "subject");

      keyNames.put(843, "subjectErrorRes");

      keyNames.put(844, "subtext");

      keyNames.put(845, "subtitle");

      keyNames.put(846, "subtitleVisibility");

      keyNames.put(847, "sunday");

      keyNames.put(848, "supported");

      keyNames.put(849, "supportingManagedChannels");

      keyNames.put(850, "supportingReadOnlyChannels");

      keyNames.put(851, "suppressCalls");

      keyNames.put(852, "swAdvancedActivated");

      keyNames.put(853, "switchCameraButtonBackground");

      keyNames.put(854, "switchCameraButtonEnabled");

      keyNames.put(855, "switchCameraButtonVisibility");

      keyNames.put(856, "target");

      keyNames.put(857, "text");

      keyNames.put(858, "textColor");

      keyNames.put(859, "textMaxLines");

      keyNames.put(860, "textRes");

      keyNames.put(861, "textVisibility");

      keyNames.put(862, "thumbnail");

      keyNames.put(863, "thumbnailVisibility");

      keyNames.put(864, "thursday");

      keyNames.put(865, "time");

      keyNames.put(866, "timeLeft");

      keyNames.put(867, "timeVisibility");

      keyNames.put(868, "timesDownloaded");

      keyNames.put(869, "timesDownloadedText");

      keyNames.put(870, "title");

      keyNames.put(871, "titleErrorStringRes");

      keyNames.put(872, "titleGravity");

      keyNames.put(873, "titleTextVisibility");

      keyNames.put(874, "titleVisibility");

      keyNames.put(875, "to");

      keyNames.put(876, "topTimeVisibility");

      keyNames.put(877, "totalAudioLength");

      keyNames.put(878, "trailingIcon");

      keyNames.put(879, "trailingIconButton");

      keyNames.put(880, "trailingIconButtonClickListener");

      keyNames.put(881, "translation");

      keyNames.put(882, "translationLoading");

      keyNames.put(883, "translationShort");

      keyNames.put(884, "translationVisibility");

      keyNames.put(885, "tuesday");

      keyNames.put(886, "tvUsageVisibility");

      keyNames.put(887, "typeface");

      keyNames.put(888, "uInv");

      keyNames.put(889, "uiCall");

      keyNames.put(890, "uiModel");

      keyNames.put(891, "undoVisibility");

      keyNames.put(892, "unread");

      keyNames.put(893, "unreadCount");

      keyNames.put(894, "until");

      keyNames.put(895, "untilDate");

      keyNames.put(896, "untilText");

      keyNames.put(897, "uploaded");

      keyNames.put(898, "uploadedDate");

      keyNames.put(899, "uploadedIcon");

      keyNames.put(900, "uploadedText");

      keyNames.put(901, "url");

      keyNames.put(902, "usages");

      keyNames.put(903, "user");

      keyNames.put(904, "userDateModel");

      keyNames.put(905, "userEdit");

      keyNames.put(906, "userOwner");

      keyNames.put(907, "userStatus");

      keyNames.put(908, "userVerificationStatus");

      keyNames.put(909, "username");

      keyNames.put(910, "usingGooglePush");

      keyNames.put(911, "usingSocketPush");

      keyNames.put(912, "validity");

      keyNames.put(913, "validityString");

      keyNames.put(914, "verificationIcon");

      keyNames.put(915, "verificationIconTint");

      keyNames.put(916, "verificationStatus");

      keyNames.put(917, "verifiedBadgeVisibility");

      keyNames.put(918, "vibrationEnabled");

      keyNames.put(919, "vibrationEnabledDescription");

      keyNames.put(920, "videoButtonVisibility");

      keyNames.put(921, "videoQuality");

      // 922 "viewModel" and 923 "viewmodel" are two distinct entries. 'M' (77) sorts before 'm'
      // (109), so the capitalized one takes the lower id.
      keyNames.put(922, "viewModel");

      keyNames.put(923, "viewmodel");

      keyNames.put(924, "views");

      keyNames.put(925, "visibilityIconRes");

      keyNames.put(926, "visibilityRowVisibility");

      keyNames.put(927, "waiting");

      keyNames.put(928, "waitingVisibility");

      keyNames.put(929, "wasRecording");

      keyNames.put(930, "webhookVisibility");

      keyNames.put(931, "webhooksVisibility");

      keyNames.put(932, "wednesday");

      keyNames.put(933, "wifiDownloadSettings");

      keyNames.put(934, "wifiUploadSize");

      keyNames.put(935, "working");

      keyNames.put(936, "writablePermission");

      keyNames.put(937, "writableVisibility");

      keyNames.put(938, "writePermission");

      keyNames.put(939, "writeProtected");

      // Highest id in the table. It is one less than the capacity of 941 given above, so any id
      // past 940 would make the array grow.
      keyNames.put(940, "year");
    }
  }

}
