/*
 * Builds the generated data-binding object for an inflated layout, and answers the two reverse
 * lookups a data binding mapper offers. getDataBinder turns an R.layout id into a small internal
 * index through LAYOUT_ID_MAP and requires the view to carry a tag. It then hands the call to one
 * of six helper switches, picked by (index - 1) / 50; the helper compares the tag with exact
 * "folder/name_0" strings and constructs the matching BindingImpl, choosing a landscape or sw600dp
 * class when the tag names that folder. getLayoutId maps a tag back to its R.layout id through
 * InnerLayoutIdLookup, and convertBrIdToString maps a binding-variable id to its name through
 * BindingKeys. The three tables are written only in static initializers and only read afterwards.
 * A mapped layout with a wrong tag throws, while an unmapped layout yields null.
 */
package de.weldetia.zennolin;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import de.weldetia.zennolin.databinding.ActivityCallBindingImpl;
import de.weldetia.zennolin.databinding.FragmentSendLocationMapboxBindingImpl;
import de.weldetia.zennolin.databinding.FragmentSendLocationMapboxBindingLandImpl;
import de.weldetia.zennolin.databinding.FragmentSendLocationMapboxBindingSw600dpImpl;
import de.weldetia.zennolin.databinding.MapboxMapBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCreateChannelBindingImpl;
import de.weldetia.zennolin.databinding.ViewHolderTextHeaderBindingImpl;
import de.weldetia.zennolin.databinding.RowJoinChannelBindingImpl;
import de.weldetia.zennolin.databinding.FragmentAllChannelsBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCompanyRolesBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCompanyInfoBindingImpl;
import de.weldetia.zennolin.databinding.RowNotificationSoundHeaderBindingImpl;
import de.weldetia.zennolin.databinding.RowNotificationSoundBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCustomizeNotificationBindingImpl;
import de.weldetia.zennolin.databinding.FragmentDndCreateBindingImpl;
import de.weldetia.zennolin.databinding.RowDndBindingImpl;
import de.weldetia.zennolin.databinding.FragmentPreferencesNotificationsBindingImpl;
import de.weldetia.zennolin.databinding.FragmentNotificationTroubleshootBindingImpl;
import de.weldetia.zennolin.databinding.FragmentNotificationTypesBindingImpl;
import de.weldetia.zennolin.databinding.ActionItemBadgeBindingImpl;
import de.weldetia.zennolin.databinding.ActivityMainBindingImpl;
import de.weldetia.zennolin.databinding.ActivityTopbarBindingImpl;
import de.weldetia.zennolin.databinding.RowUserSmallBindingImpl;
import de.weldetia.zennolin.databinding.FragmentLoginEmailBindingImpl;
import de.weldetia.zennolin.databinding.FragmentLoginDeniedBindingImpl;
import de.weldetia.zennolin.databinding.FragmentLoginPasswordResetBindingImpl;
import de.weldetia.zennolin.databinding.FragmentLoginMainBindingImpl;
import de.weldetia.zennolin.databinding.EmojiChainDialogBindingImpl;
import de.weldetia.zennolin.databinding.EndlessViewPagerBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCompanyExtendMembershipBindingImpl;
import de.weldetia.zennolin.databinding.FragmentChatsOverviewBindingImpl;
import de.weldetia.zennolin.databinding.RowFilesBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCloudOverviewBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCloudFileInfoBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCryptoGenerateBindingImpl;
import de.weldetia.zennolin.databinding.FileSelectorFragmentBindingImpl;
import de.weldetia.zennolin.databinding.FlaggedMessageViewHolderBindingImpl;
import de.weldetia.zennolin.databinding.FragmentFlaggedMessagesBindingImpl;
import de.weldetia.zennolin.databinding.FragmentLoginButtonBindingImpl;
import de.weldetia.zennolin.databinding.FragmentMessageInfoBindingImpl;
import de.weldetia.zennolin.databinding.FragmentMessageLikesBindingImpl;
import de.weldetia.zennolin.databinding.FragmentMessageSeensBindingImpl;
import de.weldetia.zennolin.databinding.FragmentPollEditActiveBindingImpl;
import de.weldetia.zennolin.databinding.FragmentPollDetailsBindingImpl;
import de.weldetia.zennolin.databinding.FragmentPollResultsBindingImpl;
import de.weldetia.zennolin.databinding.PollsBaseDataFragmentBindingImpl;
import de.weldetia.zennolin.databinding.PollViewHolderEditQuestionAnswerBindingImpl;
import de.weldetia.zennolin.databinding.FragmentEditPollQuestionBindingImpl;
import de.weldetia.zennolin.databinding.FragmentEditPollAnswerTextBindingImpl;
import de.weldetia.zennolin.databinding.FragmentEditPollAnswerDateBindingImpl;
import de.weldetia.zennolin.databinding.ActivityTopbarProgressBindingImpl;
import de.weldetia.zennolin.databinding.FragmentRegisterEmailCheckBindingImpl;
import de.weldetia.zennolin.databinding.FragmentUploadPreviewListBindingImpl;
import de.weldetia.zennolin.databinding.FragmentAudioRecordBindingImpl;
import de.weldetia.zennolin.databinding.SheetExportLogBindingImpl;
import de.weldetia.zennolin.databinding.FragmentLoginCreateAccountBindingImpl;
import de.weldetia.zennolin.databinding.FragmentRegisterKeyCheckBindingImpl;
import de.weldetia.zennolin.databinding.FragmentRegisterShowCompaniesBindingImpl;
import de.weldetia.zennolin.databinding.FragmentRecyclerPagingBindingImpl;
import de.weldetia.zennolin.databinding.RowTwoLinesNotificationBindingImpl;
import de.weldetia.zennolin.databinding.FragmentLoginStartBindingImpl;
import de.weldetia.zennolin.databinding.FragmentWebviewBindingImpl;
import de.weldetia.zennolin.databinding.LayoutBottomBarBindingImpl;
import de.weldetia.zennolin.databinding.LoginHeaderBindingImpl;
import de.weldetia.zennolin.databinding.LoginEmojiChainViewBindingImpl;
import de.weldetia.zennolin.databinding.FragmentNewDeviceEmojisBindingImpl;
import de.weldetia.zennolin.databinding.PlaceholderImageNoResultsBindingImpl;
import de.weldetia.zennolin.databinding.ProgressBarBindingImpl;
import de.weldetia.zennolin.databinding.RowSectionTitleBindingImpl;
import de.weldetia.zennolin.databinding.RowShareLinkInfoBindingImpl;
import de.weldetia.zennolin.databinding.ViewHolderStringResBindingImpl;
import de.weldetia.zennolin.databinding.DialogQrCodeBindingImpl;
import de.weldetia.zennolin.databinding.RowAddBindingImpl;
import de.weldetia.zennolin.databinding.RowButtonBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCalendarMonthBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCalendarYearBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCreateEventBindingImpl;
import de.weldetia.zennolin.databinding.RowInvitationBindingImpl;
import de.weldetia.zennolin.databinding.RowEventDetailsBindingImpl;
import de.weldetia.zennolin.databinding.FragmentEventDetailsBindingImpl;
import de.weldetia.zennolin.databinding.DialogCreateFragmentRepeatBindingImpl;
import de.weldetia.zennolin.databinding.DialogCreateEventFragmentTypeBindingImpl;
import de.weldetia.zennolin.databinding.FragmentPreferencesAccountBindingImpl;
import de.weldetia.zennolin.databinding.FragmentPreferencesEmailNotificationsBindingImpl;
import de.weldetia.zennolin.databinding.FragmentChangePasswordBindingImpl;
import de.weldetia.zennolin.databinding.FragmentMainPreferenceBindingImpl;
import de.weldetia.zennolin.databinding.LayoutDeviceImageBindingImpl;
import de.weldetia.zennolin.databinding.FragmentSettingsPrivacyBindingImpl;
import de.weldetia.zennolin.databinding.FragmentSettingsDisplayBindingImpl;
import de.weldetia.zennolin.databinding.FragmentServerSettingsBindingImpl;
import de.weldetia.zennolin.databinding.RowActiveDeviceBindingImpl;
import de.weldetia.zennolin.databinding.FragmentContactDetailsBindingImpl;
import de.weldetia.zennolin.databinding.FragmentChatInfoBindingImpl;
import de.weldetia.zennolin.databinding.RowCollaboardBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCollaboardsListBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCollaboardBindingImpl;
import de.weldetia.zennolin.databinding.RowWebhookBindingImpl;
import de.weldetia.zennolin.databinding.FragmentWebhooksBindingImpl;
import de.weldetia.zennolin.databinding.FragmentWebhookUpsertBindingImpl;
import de.weldetia.zennolin.databinding.RowHeaderContactBindingImpl;
import de.weldetia.zennolin.databinding.RowUserAttributeBindingImpl;
import de.weldetia.zennolin.databinding.RowUserDateBindingImpl;
import de.weldetia.zennolin.databinding.FragmentFilterSelectionBindingImpl;
import de.weldetia.zennolin.databinding.RowCheckableSimpleTextBindingImpl;
import de.weldetia.zennolin.databinding.ActivityChatBindingImpl;
import de.weldetia.zennolin.databinding.UserIsTypingBindingImpl;
import de.weldetia.zennolin.databinding.ChatViewHolderMessageActionBindingImpl;
import de.weldetia.zennolin.databinding.FragmentSearchOverviewBindingImpl;
import de.weldetia.zennolin.databinding.SearchedMessageViewHolderBindingImpl;
import de.weldetia.zennolin.databinding.ChatActionbarBindingImpl;
import de.weldetia.zennolin.databinding.ChatMessageBubbleIncludeBindingImpl;
import de.weldetia.zennolin.databinding.ChatMessageStatusBindingImpl;
import de.weldetia.zennolin.databinding.DialogMessageDeleteBindingImpl;
import de.weldetia.zennolin.databinding.FragmentChatBindingImpl;
import de.weldetia.zennolin.databinding.FragmentShareLinkInfoBindingImpl;
import de.weldetia.zennolin.databinding.ActivityLoginDecisionResultBindingImpl;
import de.weldetia.zennolin.databinding.FragmentRecyclerBindingImpl;
import de.weldetia.zennolin.databinding.FragmentTextViewerBindingImpl;
import de.weldetia.zennolin.databinding.RowActiveRegistrationTokenBindingImpl;
import de.weldetia.zennolin.databinding.RegistertokensInfoFragmentBindingImpl;
import de.weldetia.zennolin.databinding.RegistertokensFragmentUsersBindingImpl;
import de.weldetia.zennolin.databinding.ActivityUploadPreviewBindingImpl;
import de.weldetia.zennolin.databinding.FragmentUploadPreviewFilePreviewBindingImpl;
import de.weldetia.zennolin.databinding.MessageInputWithoutAttachmentBindingImpl;
import de.weldetia.zennolin.databinding.UploadPreviewPlayableFilePreviewBindingImpl;
import de.weldetia.zennolin.databinding.UploadPreviewStaticFilePreviewBindingImpl;
import de.weldetia.zennolin.databinding.PlaceholderBindingImpl;
import de.weldetia.zennolin.databinding.DialogNumberInputBindingImpl;
import de.weldetia.zennolin.databinding.ActivityQrcodeScannerBindingImpl;
import de.weldetia.zennolin.databinding.ActivityStartBindingImpl;
import de.weldetia.zennolin.databinding.FragmentAboutBindingImpl;
import de.weldetia.zennolin.databinding.DialogScTextInputBindingImpl;
import de.weldetia.zennolin.databinding.ActivityFabBindingImpl;

import de.weldetia.zennolin.databinding.FragmentUploadPreviewImageCropBindingImpl;
import de.weldetia.zennolin.databinding.FragmentUploadPreviewImageEditBindingImpl;
import de.weldetia.zennolin.databinding.FragmentUploadPreviewImageEditBindingLandImpl;
import de.weldetia.zennolin.databinding.TextEditOverlayUploadPreviewBindingImpl;
import de.weldetia.zennolin.databinding.FileItemBindingImpl;
import de.weldetia.zennolin.databinding.FragmentVoipTestBindingImpl;
import de.weldetia.zennolin.databinding.CallRunningBindingImpl;
import de.weldetia.zennolin.databinding.RowCompanyBindingImpl;
import de.weldetia.zennolin.databinding.RowHeaderProfileBindingImpl;
import de.weldetia.zennolin.databinding.RowFileShareBindingImpl;
import de.weldetia.zennolin.databinding.RowTwoLinesUserBindingImpl;
import de.weldetia.zennolin.databinding.RowTwoLinesChatBindingImpl;
import de.weldetia.zennolin.databinding.RowTwoLinesChannelBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCryptoGenerateKeyBindingImpl;
import de.weldetia.zennolin.databinding.LayoutQrScannerPreviewBindingImpl;
import de.weldetia.zennolin.databinding.FragmentUnknownDeviceBindingImpl;
import de.weldetia.zennolin.databinding.RowChatSignatureStatusBindingImpl;
import de.weldetia.zennolin.databinding.DialogChatAccessSignatureInfoBindingImpl;
import de.weldetia.zennolin.databinding.ViewHolderPollEditQuestionSettingsBindingImpl;
import de.weldetia.zennolin.databinding.PollViewholderAnswerDetailsHeaderBindingImpl;

import de.weldetia.zennolin.databinding.HexStringDialogBindingImpl;
import de.weldetia.zennolin.databinding.RowChangelogHeaderBindingImpl;
import de.weldetia.zennolin.databinding.RowChangelogHeaderBindingLandImpl;
import de.weldetia.zennolin.databinding.RowInfoCardBindingImpl;
import de.weldetia.zennolin.databinding.RowMultiChoiceBindingImpl;
import de.weldetia.zennolin.databinding.RowSelectionHeaderBindingImpl;
import de.weldetia.zennolin.databinding.RowTitleBindingImpl;
import de.weldetia.zennolin.databinding.StatusRowBindingImpl;
import de.weldetia.zennolin.databinding.RowEventsShowallFilterBindingImpl;
import de.weldetia.zennolin.databinding.RowMonthBindingImpl;
import de.weldetia.zennolin.databinding.RowMonthBindingLandImpl;
import de.weldetia.zennolin.databinding.RowMonthOfYearBindingImpl;
import de.weldetia.zennolin.databinding.RowProgressListBindingImpl;
import de.weldetia.zennolin.databinding.FragmentChannelAdvancedSettingsBindingImpl;
import de.weldetia.zennolin.databinding.DialogChannelInvitationBindingImpl;
import de.weldetia.zennolin.databinding.DialogFragmentShareLinkGenerationBindingImpl;
import de.weldetia.zennolin.databinding.ViewHolderStickerGalleryBindingImpl;
import de.weldetia.zennolin.databinding.FragmentRegisterPasswordCheckBindingImpl;
import de.weldetia.zennolin.databinding.RowUserIconActionBindingImpl;
import de.weldetia.zennolin.databinding.RowUserTwoActionsBindingImpl;
import de.weldetia.zennolin.databinding.FragmentMapViewMapboxBindingImpl;
import de.weldetia.zennolin.databinding.MapInfoWindowAvatarBindingImpl;
import de.weldetia.zennolin.databinding.MapInfoWindowBindingImpl;
/* pending: the Impl classes of the bindings of layouts whose screens aren't in the build (their models are other versions or missing: README's "Files left out", first bullet, and the mapper section)
import de.weldetia.zennolin.databinding.FragmentCryptoPasswordInputBindingImpl;
import de.weldetia.zennolin.databinding.FragmentStickerGalleryBindingImpl;
import de.weldetia.zennolin.databinding.RowNumberedListBindingImpl;
import de.weldetia.zennolin.databinding.RowSignInAppBindingImpl;
import de.weldetia.zennolin.databinding.ScRowIconBindingImpl;
import de.weldetia.zennolin.databinding.ScRowSwitchBindingImpl;
import de.weldetia.zennolin.databinding.TestCustomActionbarBindingImpl;
*/

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper that gives each layout a small, dense index. The indices run from 1 to 286 with no gaps,
 * and the lookup table below is sized to match that count.
 * <p>
 * Only the layouts whose binding classes are in the build have entries here; the others' entries
 * (from the pieces DataBinderMapperImpl.2 to .9, merged into this class) stand in the pending
 * comments of the places they belong, or were dropped with their screens (the README lists them;
 * their indices stay unused). A layout keeps its index (its place in the
 * alphabetical list of all 286), so bringing one in is a move of its lines, with nothing
 * renumbered: out of the pending comments, its LAYOUT_ID_MAP.put line, its case block into the block
 * method for (index - 1) / 50 (createBindingForLayout, createLayoutBinding,
 * createBindingForLayout2, internalGetViewDataBinding, createBinding, createBindingForInternalId),
 * in ascending order of case, a View[] case where getDataBinder(View[]) has one pending, its
 * tag lines (as sKeys.put) and the imports of its Impl classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_INDEX_1 = 1;

  private static final int LAYOUT_INDEX_2 = 2;

  private static final int LAYOUT_INDEX_3 = 3;

  private static final int LAYOUT_INDEX_4 = 4;

  private static final int LAYOUT_INDEX_5 = 5;

  private static final int LAYOUT_INDEX_6 = 6;

  private static final int LAYOUT_INDEX_7 = 7;

  private static final int LAYOUT_INDEX_8 = 8;

  private static final int LAYOUT_INDEX_9 = 9;

  private static final int LAYOUT_INDEX_10 = 10;

  private static final int LAYOUT_INDEX_11 = 11;

  private static final int LAYOUT_INDEX_12 = 12;

  private static final int LAYOUT_INDEX_13 = 13;

  private static final int LAYOUT_INDEX_14 = 14;

  private static final int LAYOUT_INDEX_15 = 15;

  private static final int LAYOUT_INDEX_16 = 16;

  private static final int LAYOUT_INDEX_17 = 17;

  private static final int LAYOUT_INDEX_18 = 18;

  private static final int LAYOUT_INDEX_19 = 19;

  private static final int LAYOUT_INDEX_20 = 20;

  private static final int LAYOUT_INDEX_21 = 21;

  private static final int LAYOUT_INDEX_22 = 22;

  private static final int LAYOUT_INDEX_23 = 23;

  private static final int LAYOUT_INDEX_24 = 24;

  private static final int LAYOUT_INDEX_25 = 25;

  private static final int LAYOUT_INDEX_26 = 26;

  private static final int LAYOUT_INDEX_27 = 27;

  private static final int LAYOUT_INDEX_28 = 28;

  private static final int LAYOUT_INDEX_29 = 29;

  private static final int LAYOUT_INDEX_30 = 30;

  private static final int LAYOUT_INDEX_31 = 31;

  private static final int LAYOUT_INDEX_32 = 32;

  private static final int LAYOUT_INDEX_33 = 33;

  private static final int LAYOUT_INDEX_34 = 34;

  private static final int LAYOUT_INDEX_35 = 35;

  private static final int LAYOUT_INDEX_36 = 36;

  private static final int LAYOUT_INDEX_37 = 37;

  private static final int LAYOUT_INDEX_38 = 38;

  private static final int LAYOUT_INDEX_39 = 39;

  private static final int LAYOUT_INDEX_40 = 40;

  private static final int LAYOUT_INDEX_41 = 41;

  private static final int LAYOUT_INDEX_42 = 42;

  private static final int LAYOUT_INDEX_43 = 43;

  private static final int LAYOUT_INDEX_44 = 44;

  private static final int LAYOUT_INDEX_45 = 45;

  private static final int LAYOUT_INDEX_46 = 46;

  private static final int LAYOUT_INDEX_47 = 47;

  private static final int LAYOUT_INDEX_48 = 48;

  private static final int LAYOUT_INDEX_49 = 49;

  private static final int LAYOUT_INDEX_50 = 50;

  private static final int LAYOUT_INDEX_51 = 51;

  private static final int LAYOUT_INDEX_52 = 52;

  private static final int LAYOUT_INDEX_53 = 53;

  private static final int LAYOUT_INDEX_54 = 54;

  private static final int LAYOUT_INDEX_55 = 55;

  private static final int LAYOUT_INDEX_56 = 56;

  private static final int LAYOUT_INDEX_57 = 57;

  private static final int LAYOUT_INDEX_58 = 58;

  private static final int LAYOUT_INDEX_59 = 59;

  private static final int LAYOUT_INDEX_60 = 60;

  private static final int LAYOUT_INDEX_61 = 61;

  private static final int LAYOUT_INDEX_62 = 62;

  private static final int LAYOUT_INDEX_63 = 63;

  private static final int LAYOUT_INDEX_64 = 64;

  private static final int LAYOUT_INDEX_65 = 65;

  private static final int LAYOUT_INDEX_66 = 66;

  private static final int LAYOUT_INDEX_67 = 67;

  private static final int LAYOUT_INDEX_68 = 68;

  private static final int LAYOUT_INDEX_69 = 69;

  private static final int LAYOUT_INDEX_70 = 70;

  private static final int LAYOUT_INDEX_71 = 71;

  private static final int LAYOUT_INDEX_72 = 72;

  private static final int LAYOUT_INDEX_73 = 73;

  private static final int LAYOUT_INDEX_74 = 74;

  private static final int LAYOUT_INDEX_75 = 75;

  private static final int LAYOUT_INDEX_76 = 76;

  private static final int LAYOUT_INDEX_77 = 77;

  private static final int LAYOUT_INDEX_78 = 78;

  private static final int LAYOUT_INDEX_79 = 79;

  private static final int LAYOUT_INDEX_80 = 80;

  private static final int LAYOUT_INDEX_81 = 81;

  private static final int LAYOUT_INDEX_82 = 82;

  private static final int LAYOUT_INDEX_83 = 83;

  private static final int LAYOUT_INDEX_84 = 84;

  private static final int LAYOUT_INDEX_85 = 85;

  private static final int LAYOUT_INDEX_86 = 86;

  private static final int LAYOUT_INDEX_87 = 87;

  private static final int LAYOUT_INDEX_88 = 88;

  private static final int LAYOUT_INDEX_89 = 89;

  private static final int LAYOUT_INDEX_90 = 90;

  private static final int LAYOUT_INDEX_91 = 91;

  private static final int LAYOUT_INDEX_92 = 92;

  private static final int LAYOUT_INDEX_93 = 93;

  private static final int LAYOUT_INDEX_94 = 94;

  private static final int LAYOUT_INDEX_95 = 95;

  private static final int LAYOUT_INDEX_96 = 96;

  private static final int LAYOUT_INDEX_97 = 97;

  private static final int LAYOUT_INDEX_98 = 98;

  private static final int LAYOUT_INDEX_99 = 99;

  private static final int LAYOUT_INDEX_100 = 100;

  private static final int LAYOUT_INDEX_101 = 101;

  private static final int LAYOUT_INDEX_102 = 102;

  private static final int LAYOUT_INDEX_103 = 103;

  private static final int LAYOUT_INDEX_104 = 104;

  private static final int LAYOUT_INDEX_105 = 105;

  private static final int LAYOUT_INDEX_106 = 106;

  private static final int LAYOUT_INDEX_107 = 107;

  private static final int LAYOUT_INDEX_108 = 108;

  private static final int LAYOUT_INDEX_109 = 109;

  private static final int LAYOUT_INDEX_110 = 110;

  private static final int LAYOUT_INDEX_111 = 111;

  private static final int LAYOUT_INDEX_112 = 112;

  private static final int LAYOUT_INDEX_113 = 113;

  private static final int LAYOUT_INDEX_114 = 114;

  private static final int LAYOUT_INDEX_115 = 115;

  private static final int LAYOUT_INDEX_116 = 116;

  private static final int LAYOUT_INDEX_117 = 117;

  private static final int LAYOUT_INDEX_118 = 118;

  private static final int LAYOUT_INDEX_119 = 119;

  private static final int LAYOUT_INDEX_120 = 120;

  private static final int LAYOUT_INDEX_121 = 121;

  private static final int LAYOUT_INDEX_122 = 122;

  private static final int LAYOUT_INDEX_123 = 123;

  private static final int LAYOUT_INDEX_124 = 124;

  private static final int LAYOUT_INDEX_125 = 125;

  private static final int LAYOUT_INDEX_126 = 126;

  private static final int LAYOUT_INDEX_127 = 127;

  private static final int LAYOUT_INDEX_128 = 128;

  private static final int LAYOUT_INDEX_129 = 129;

  private static final int LAYOUT_INDEX_130 = 130;

  private static final int LAYOUT_INDEX_131 = 131;

  private static final int LAYOUT_INDEX_132 = 132;

  private static final int LAYOUT_INDEX_133 = 133;

  private static final int LAYOUT_INDEX_134 = 134;

  private static final int LAYOUT_INDEX_135 = 135;

  private static final int LAYOUT_INDEX_136 = 136;

  private static final int LAYOUT_INDEX_137 = 137;

  private static final int LAYOUT_INDEX_138 = 138;

  private static final int LAYOUT_INDEX_139 = 139;

  private static final int LAYOUT_INDEX_140 = 140;

  private static final int LAYOUT_INDEX_141 = 141;

  private static final int LAYOUT_INDEX_142 = 142;

  private static final int LAYOUT_INDEX_143 = 143;

  private static final int LAYOUT_INDEX_144 = 144;

  private static final int LAYOUT_INDEX_145 = 145;

  private static final int LAYOUT_INDEX_146 = 146;

  private static final int LAYOUT_INDEX_147 = 147;

  private static final int LAYOUT_INDEX_148 = 148;

  private static final int LAYOUT_INDEX_149 = 149;

  private static final int LAYOUT_INDEX_150 = 150;

  private static final int LAYOUT_INDEX_151 = 151;

  private static final int LAYOUT_INDEX_152 = 152;

  private static final int LAYOUT_INDEX_153 = 153;

  private static final int LAYOUT_INDEX_154 = 154;

  private static final int LAYOUT_INDEX_155 = 155;

  private static final int LAYOUT_INDEX_156 = 156;

  private static final int LAYOUT_INDEX_157 = 157;

  private static final int LAYOUT_INDEX_158 = 158;

  private static final int LAYOUT_INDEX_159 = 159;

  private static final int LAYOUT_INDEX_160 = 160;

  private static final int LAYOUT_INDEX_161 = 161;

  private static final int LAYOUT_INDEX_162 = 162;

  private static final int LAYOUT_INDEX_163 = 163;

  private static final int LAYOUT_INDEX_164 = 164;

  private static final int LAYOUT_INDEX_165 = 165;

  private static final int LAYOUT_INDEX_166 = 166;

  private static final int LAYOUT_INDEX_167 = 167;

  private static final int LAYOUT_INDEX_168 = 168;

  private static final int LAYOUT_INDEX_169 = 169;

  private static final int LAYOUT_INDEX_170 = 170;

  private static final int LAYOUT_INDEX_171 = 171;

  private static final int LAYOUT_INDEX_172 = 172;

  private static final int LAYOUT_INDEX_173 = 173;

  private static final int LAYOUT_INDEX_174 = 174;

  private static final int LAYOUT_INDEX_175 = 175;

  private static final int LAYOUT_INDEX_176 = 176;

  private static final int LAYOUT_INDEX_177 = 177;

  private static final int LAYOUT_INDEX_178 = 178;

  private static final int LAYOUT_INDEX_179 = 179;

  private static final int LAYOUT_INDEX_180 = 180;

  private static final int LAYOUT_INDEX_181 = 181;

  private static final int LAYOUT_INDEX_182 = 182;

  private static final int LAYOUT_INDEX_183 = 183;

  private static final int LAYOUT_INDEX_184 = 184;

  private static final int LAYOUT_INDEX_185 = 185;

  private static final int LAYOUT_INDEX_186 = 186;

  private static final int LAYOUT_INDEX_187 = 187;

  private static final int LAYOUT_INDEX_188 = 188;

  private static final int LAYOUT_INDEX_189 = 189;

  private static final int LAYOUT_INDEX_190 = 190;

  private static final int LAYOUT_INDEX_191 = 191;

  private static final int LAYOUT_INDEX_192 = 192;

  private static final int LAYOUT_INDEX_193 = 193;

  private static final int LAYOUT_INDEX_194 = 194;

  private static final int LAYOUT_INDEX_195 = 195;

  private static final int LAYOUT_INDEX_196 = 196;

  private static final int LAYOUT_INDEX_197 = 197;

  private static final int LAYOUT_INDEX_198 = 198;

  private static final int LAYOUT_INDEX_199 = 199;

  private static final int LAYOUT_INDEX_200 = 200;

  private static final int LAYOUT_INDEX_201 = 201;

  private static final int LAYOUT_INDEX_202 = 202;

  private static final int LAYOUT_INDEX_203 = 203;

  private static final int LAYOUT_INDEX_204 = 204;

  private static final int LAYOUT_INDEX_205 = 205;

  private static final int LAYOUT_INDEX_206 = 206;

  private static final int LAYOUT_INDEX_207 = 207;

  private static final int LAYOUT_INDEX_208 = 208;

  private static final int LAYOUT_INDEX_209 = 209;

  private static final int LAYOUT_INDEX_210 = 210;

  private static final int LAYOUT_INDEX_211 = 211;

  private static final int LAYOUT_INDEX_212 = 212;

  private static final int LAYOUT_INDEX_213 = 213;

  private static final int LAYOUT_INDEX_214 = 214;

  private static final int LAYOUT_INDEX_215 = 215;

  private static final int LAYOUT_INDEX_216 = 216;

  private static final int LAYOUT_INDEX_217 = 217;

  private static final int LAYOUT_INDEX_218 = 218;

  private static final int LAYOUT_INDEX_219 = 219;

  private static final int LAYOUT_INDEX_220 = 220;

  private static final int LAYOUT_INDEX_221 = 221;

  private static final int LAYOUT_INDEX_222 = 222;

  private static final int LAYOUT_INDEX_223 = 223;

  private static final int LAYOUT_INDEX_224 = 224;

  private static final int LAYOUT_INDEX_225 = 225;

  private static final int LAYOUT_INDEX_226 = 226;

  private static final int LAYOUT_INDEX_227 = 227;

  private static final int LAYOUT_INDEX_228 = 228;

  private static final int LAYOUT_INDEX_229 = 229;

  private static final int LAYOUT_INDEX_230 = 230;

  private static final int LAYOUT_INDEX_231 = 231;

  private static final int LAYOUT_INDEX_232 = 232;

  private static final int LAYOUT_INDEX_233 = 233;

  private static final int LAYOUT_INDEX_234 = 234;

  private static final int LAYOUT_INDEX_235 = 235;

  private static final int LAYOUT_INDEX_236 = 236;

  private static final int LAYOUT_INDEX_237 = 237;

  private static final int LAYOUT_INDEX_238 = 238;

  private static final int LAYOUT_INDEX_239 = 239;

  private static final int LAYOUT_INDEX_240 = 240;

  private static final int LAYOUT_INDEX_241 = 241;

  private static final int LAYOUT_INDEX_242 = 242;

  private static final int LAYOUT_INDEX_243 = 243;

  private static final int LAYOUT_INDEX_244 = 244;

  private static final int LAYOUT_INDEX_245 = 245;

  private static final int LAYOUT_INDEX_246 = 246;

  private static final int LAYOUT_INDEX_247 = 247;

  private static final int LAYOUT_INDEX_248 = 248;

  private static final int LAYOUT_INDEX_249 = 249;

  private static final int LAYOUT_INDEX_250 = 250;

  private static final int LAYOUT_INDEX_251 = 251;

  private static final int LAYOUT_INDEX_252 = 252;

  private static final int LAYOUT_INDEX_253 = 253;

  private static final int LAYOUT_INDEX_254 = 254;

  private static final int LAYOUT_INDEX_255 = 255;

  private static final int LAYOUT_INDEX_256 = 256;

  private static final int LAYOUT_INDEX_257 = 257;

  private static final int LAYOUT_INDEX_258 = 258;

  private static final int LAYOUT_INDEX_259 = 259;

  private static final int LAYOUT_INDEX_260 = 260;

  private static final int LAYOUT_INDEX_261 = 261;

  private static final int LAYOUT_INDEX_262 = 262;

  private static final int LAYOUT_INDEX_263 = 263;

  private static final int LAYOUT_INDEX_264 = 264;

  private static final int LAYOUT_INDEX_265 = 265;

  private static final int LAYOUT_INDEX_266 = 266;

  private static final int LAYOUT_INDEX_267 = 267;

  private static final int LAYOUT_INDEX_268 = 268;

  private static final int LAYOUT_INDEX_269 = 269;

  private static final int LAYOUT_INDEX_270 = 270;

  private static final int LAYOUT_INDEX_271 = 271;

  private static final int LAYOUT_INDEX_272 = 272;

  private static final int LAYOUT_INDEX_273 = 273;

  private static final int LAYOUT_INDEX_274 = 274;

  private static final int LAYOUT_INDEX_275 = 275;

  private static final int LAYOUT_INDEX_276 = 276;

  private static final int LAYOUT_INDEX_277 = 277;

  private static final int LAYOUT_INDEX_278 = 278;

  private static final int LAYOUT_INDEX_279 = 279;

  private static final int LAYOUT_INDEX_280 = 280;

  private static final int LAYOUT_INDEX_281 = 281;

  private static final int LAYOUT_INDEX_282 = 282;

  private static final int LAYOUT_INDEX_283 = 283;

  private static final int LAYOUT_INDEX_284 = 284;

  private static final int LAYOUT_INDEX_285 = 285;

  /**
   * This is the highest index. It equals the capacity passed to LAYOUT_ID_MAP (286), since
   * indices 1 through 286 make 286 entries. When an index is added after this one, raise that
   * capacity along with it.
   */
  private static final int LAYOUT_INDEX_286 = 286;

  /**
   * fragment_crypto_generate, a layout the 286 of the table lacked (its binding was missing from
   * the first commit), numbered after them so that no other index moves.
   */
  private static final int LAYOUT_INDEX_287 = 287;

  /**
   * This value has to equal the case label that builds ActivityChatBindingImpl, which is 6 in the
   * switch below. If the ids are renumbered without updating this constant, anything keyed on it
   * would resolve to another layout's binding.
   */
  // The pieces' own constants (pieces 3 to 9); nothing reads them (the cases stand as numbers).
  private static final int LAYOUT_ACTIVITYCHAT = 6;
  private static final int LAYOUT_7 = 7;
  private static final int MAPPER_CONSTANT = 8;
  private static final int LAYOUT_9 = 9;
  private static final int LAYOUT_10 = 10;
  private static final int LAYOUT_ONE = 1;
  private static final int LAYOUT_THREE = 3;
  private static final int LAYOUT_FOUR = 4;
  private static final int LAYOUT_FIVE = 5;
  private static final int LAYOUT_SIX = 6;
  private static final int LAYOUT_SEVEN = 7;
  private static final int LAYOUT_EIGHT = 8;
  private static final int LAYOUT_NINE = 9;
  private static final int LAYOUT_TEN = 10;
  private static final int LAYOUT_ELEVEN = 11;
  private static final int baseLayoutId = 1;
  /* piece DataBinderMapperImpl.8's comment on the capacity, from before fragment_crypto_generate took 287
  /**
   * Maps layout ids to the internal ids used in the switches, starting at 1. A value of 0 means
   * the id is not mapped. The capacity of 286 equals the highest internal id handled in this
   * class.
   */
  // Maps each data-bound layout resource id to its internal layout index
  private static final SparseIntArray LAYOUT_ID_MAP = new SparseIntArray(286);

  static {
    // Indices run from 1 to 286 with no repeats (a layout whose binding is not in the build yet
    // leaves its gap), so 0 never names a layout and a lookup miss stays distinguishable from a
    // real entry. The keys are R.layout ids, which are sparse
    // ints, so a SparseIntArray keeps them sorted and finds them by binary search instead of
    // indexing by id. A put whose key is lower than ones already stored shifts the later entries
    // to keep that order, but lookups give the same result whatever order the puts run in. If the
    // same layout id were put twice, the second value would replace the first, leaving one index
    // with no key. The JVM runs this block once, while initializing the class and before any code
    // can read LAYOUT_ID_MAP. Nothing in this class writes to the map after that, so concurrent
    // readers all see the complete table.
    // Entries are listed in alphabetical order of layout name and numbered in that order.
    // Inserting a new layout in the middle while keeping the numbering alphabetical shifts every
    // later index up by one. For example, a layout placed between action_item_badge and
    // activity_auth_requested would take 2, activity_auth_requested would become 3, and
    // view_holder_text_header would become 287. Appending at the end with the next free number
    // leaves all existing indices unchanged.
    LAYOUT_ID_MAP.put(R.layout.activity_call, 4);
    // activity_main gets 11. getDataBinder computes (11 - 1) / 50 = 0 and calls
    // createBindingForLayout, whose case 11 accepts only the tag "layout/activity_main_0". Only
    // the value decides which helper runs; where this put sits in the block plays no part, because
    // SparseIntArray orders its entries by resource id.
    LAYOUT_ID_MAP.put(R.layout.activity_main, 11);
    // endless_view_pager gets 53, so (53 - 1) / 50 = 1 selects createLayoutBinding. The value has
    // to equal a case label in that helper exactly. If it named a number with no case there,
    // getDataBinder would pass on that helper's null instead of a binding, and no exception would
    // flag the mismatch.
    LAYOUT_ID_MAP.put(R.layout.endless_view_pager, 53);
    // file_selector_fragment gets 55, which (55 - 1) / 50 = 1 also sends to createLayoutBinding,
    // case 55. Values are not handed out in the order of these puts, so to find the helper that
    // owns a layout, work from its value, not from where its line sits in this block.
    LAYOUT_ID_MAP.put(R.layout.file_selector_fragment, 55);
    LAYOUT_ID_MAP.put(R.layout.flagged_message_view_holder, 58);
    // fragment_flagged_messages gets 103, above 100: (103 - 1) / 50 = 2 sends it to
    // createBindingForLayout2, not createLayoutBinding. If this value were changed to one of 100
    // or below, its case block would have to move into createLayoutBinding as well. Otherwise the
    // helper that the new value selects returns null.
    LAYOUT_ID_MAP.put(R.layout.fragment_flagged_messages, 103);
    LAYOUT_ID_MAP.put(R.layout.fragment_login_button, 111);
    LAYOUT_ID_MAP.put(R.layout.fragment_message_info, 124);
    LAYOUT_ID_MAP.put(R.layout.fragment_message_likes, 125);
    LAYOUT_ID_MAP.put(R.layout.fragment_message_seens, 126);
    // fragment_search_overview gets 149 and goes to createBindingForLayout2, since (149 - 1) / 50
    // = 2. searched_message_view_holder, on the next line, gets 267 and goes to
    // createBindingForInternalId, since (267 - 1) / 50 = 5. Layouts listed next to each other here
    // can be handled by different helpers.
    LAYOUT_ID_MAP.put(R.layout.fragment_search_overview, 149);
    LAYOUT_ID_MAP.put(R.layout.searched_message_view_holder, 267);
    // fragment_poll_edit_active gets 132 and fragment_poll_details, next, gets 131. Values need
    // not rise along this list. They only need to be unique, because each value selects exactly
    // one case, and that case tests for one layout's tag.
    LAYOUT_ID_MAP.put(R.layout.fragment_poll_edit_active, 132);
    LAYOUT_ID_MAP.put(R.layout.fragment_poll_details, 131);
    LAYOUT_ID_MAP.put(R.layout.fragment_poll_results, 133);
    // polls_base_data_fragment gets 201, the lowest value createBinding takes: (201 - 1) / 50 = 4.
    // A value of 200 would give 199 / 50 = 3 instead, and be routed to internalGetViewDataBinding,
    // which has no case for this layout.
    LAYOUT_ID_MAP.put(R.layout.polls_base_data_fragment, 201);
    // poll_view_holder_edit_question_answer gets 193, inside 151 to 200, so
    // internalGetViewDataBinding owns its case. That case is written with braces, unlike its
    // neighbours there; the braces change nothing about the binding returned or the exception
    // thrown.
    LAYOUT_ID_MAP.put(R.layout.poll_view_holder_edit_question_answer, 193);
    LAYOUT_ID_MAP.put(R.layout.fragment_edit_poll_question, 96);
    LAYOUT_ID_MAP.put(R.layout.fragment_edit_poll_answer_text, 95);
    LAYOUT_ID_MAP.put(R.layout.fragment_edit_poll_answer_date, 94);
    // activity_topbar_progress gets 16, and activity_topbar, further down, gets 15. Both resolve
    // through createBindingForLayout, but each case tests its own tag. A view inflated from one of
    // them but passed with the other's layout id throws IllegalArgumentException instead of being
    // bound as the wrong class.
    LAYOUT_ID_MAP.put(R.layout.activity_topbar_progress, 16);
    LAYOUT_ID_MAP.put(R.layout.fragment_upload_preview_list, 169);
    LAYOUT_ID_MAP.put(R.layout.file_item, 54);
    LAYOUT_ID_MAP.put(R.layout.fragment_webview, 173);
    LAYOUT_ID_MAP.put(R.layout.layout_bottom_bar, 175);
    LAYOUT_ID_MAP.put(R.layout.login_header, 180);
    // progress_bar gets 202, so (202 - 1) / 50 = 4 sends it to createBinding. There its case comes
    // after case 215 in the text. Java matches switch labels by value, so the order of case blocks
    // inside a helper has no effect on which one runs.
    LAYOUT_ID_MAP.put(R.layout.progress_bar, 202);
    LAYOUT_ID_MAP.put(R.layout.row_active_registration_token, 206);
    LAYOUT_ID_MAP.put(R.layout.registertokens_info_fragment, 204);
    LAYOUT_ID_MAP.put(R.layout.registertokens_fragment_users, 203);
    LAYOUT_ID_MAP.put(R.layout.row_section_title, 243);
    LAYOUT_ID_MAP.put(R.layout.row_share_link_info, 245);
    // view_holder_string_res gets 285 and view_holder_text_header gets 286; (284) / 50 and (285) /
    // 50 both give 5, so createBindingForInternalId handles both. Its block spans 251 to 300, so
    // values up to 300 still reach it; 301 would give 6, which getDataBinder has no case for.
    LAYOUT_ID_MAP.put(R.layout.view_holder_string_res, 285);
    LAYOUT_ID_MAP.put(R.layout.fragment_create_channel, 83);
    LAYOUT_ID_MAP.put(R.layout.view_holder_text_header, 286);
    LAYOUT_ID_MAP.put(R.layout.row_join_channel, 232);
    LAYOUT_ID_MAP.put(R.layout.fragment_all_channels, 61);
    LAYOUT_ID_MAP.put(R.layout.fragment_audio_record, 62);
    // sheet_export_log gets 268, routed by (268 - 1) / 50 = 5 to createBindingForInternalId, case
    // 268, which builds SheetExportLogBindingImpl from the single root view.
    LAYOUT_ID_MAP.put(R.layout.sheet_export_log, 268);
    LAYOUT_ID_MAP.put(R.layout.fragment_login_create_account, 112);
    // action_item_badge gets 1, the smallest value here: (1 - 1) / 50 = 0 selects
    // createBindingForLayout. A value of 0 could never be used. SparseIntArray.get returns 0 for a
    // missing key, so getDataBinder treats 0 as unmapped and returns null before reading the tag.
    LAYOUT_ID_MAP.put(R.layout.action_item_badge, 1);
    LAYOUT_ID_MAP.put(R.layout.row_user_small, 258);
    LAYOUT_ID_MAP.put(R.layout.fragment_register_key_check, 144);
    LAYOUT_ID_MAP.put(R.layout.fragment_login_main, 117);
    LAYOUT_ID_MAP.put(R.layout.fragment_login_start, 120);
    LAYOUT_ID_MAP.put(R.layout.fragment_register_email_check, 143);
    LAYOUT_ID_MAP.put(R.layout.placeholder_image_no_results, 192);
    LAYOUT_ID_MAP.put(R.layout.fragment_login_password_reset, 119);
    LAYOUT_ID_MAP.put(R.layout.fragment_login_email, 115);
    LAYOUT_ID_MAP.put(R.layout.fragment_login_denied, 114);
    LAYOUT_ID_MAP.put(R.layout.fragment_register_show_companies, 146);
    LAYOUT_ID_MAP.put(R.layout.fragment_recycler_paging, 142);
    LAYOUT_ID_MAP.put(R.layout.row_two_lines_notification, 253);
    LAYOUT_ID_MAP.put(R.layout.fragment_company_extend_membership, 79);
    LAYOUT_ID_MAP.put(R.layout.fragment_chats_overview, 74);
    LAYOUT_ID_MAP.put(R.layout.fragment_cloud_overview, 76);
    LAYOUT_ID_MAP.put(R.layout.fragment_cloud_file_info, 75);
    // fragment_crypto_generate gets 287, the largest value in the table. The SparseIntArray
    // capacity counts entries, not the largest stored value, so 287 needs no change to it. It does
    // need a case 287 in the helper for (287 - 1) / 50 = 5, which is createBindingForInternalId.
    // It also needs the tag entry in InnerLayoutIdLookup so that getLayoutId can find its id. Both
    // exist.
    LAYOUT_ID_MAP.put(R.layout.fragment_crypto_generate, 287);
    LAYOUT_ID_MAP.put(R.layout.activity_topbar, 15);
    LAYOUT_ID_MAP.put(R.layout.fragment_new_device_emojis, 127);
    LAYOUT_ID_MAP.put(R.layout.login_emoji_chain_view, 179);
    LAYOUT_ID_MAP.put(R.layout.emoji_chain_dialog, 52);
    LAYOUT_ID_MAP.put(R.layout.dialog_qr_code, 43);
    LAYOUT_ID_MAP.put(R.layout.row_add, 207);
    LAYOUT_ID_MAP.put(R.layout.row_button, 208);
    LAYOUT_ID_MAP.put(R.layout.fragment_calendar_month, 67);
    LAYOUT_ID_MAP.put(R.layout.fragment_calendar_year, 68);
    LAYOUT_ID_MAP.put(R.layout.fragment_create_event, 84);
    LAYOUT_ID_MAP.put(R.layout.row_invitation, 231);
    LAYOUT_ID_MAP.put(R.layout.row_event_details, 221);
    LAYOUT_ID_MAP.put(R.layout.fragment_event_details, 99);
    LAYOUT_ID_MAP.put(R.layout.dialog_create_fragment_repeat, 35);
    LAYOUT_ID_MAP.put(R.layout.dialog_create_event_fragment_type, 34);
    LAYOUT_ID_MAP.put(R.layout.fragment_preferences_account, 134);
    LAYOUT_ID_MAP.put(R.layout.fragment_preferences_email_notifications, 136);
    LAYOUT_ID_MAP.put(R.layout.fragment_change_password, 69);
    LAYOUT_ID_MAP.put(R.layout.fragment_main_preference, 121);
    LAYOUT_ID_MAP.put(R.layout.layout_device_image, 176);
    LAYOUT_ID_MAP.put(R.layout.row_active_device, 205);
    LAYOUT_ID_MAP.put(R.layout.fragment_settings_privacy, 155);
    LAYOUT_ID_MAP.put(R.layout.fragment_settings_display, 153);
    LAYOUT_ID_MAP.put(R.layout.fragment_server_settings, 152);
    LAYOUT_ID_MAP.put(R.layout.fragment_share_link_info, 157);
    LAYOUT_ID_MAP.put(R.layout.fragment_contact_details, 82);
    LAYOUT_ID_MAP.put(R.layout.fragment_chat_info, 73);
    LAYOUT_ID_MAP.put(R.layout.fragment_webhook_upsert, 171);
    LAYOUT_ID_MAP.put(R.layout.fragment_webhooks, 172);
    // row_webhook gets 260, which (260 - 1) / 50 = 5 sends to createBindingForInternalId. Its case
    // there is written between 259 and 276, and the helper needs no ordering to find it.
    LAYOUT_ID_MAP.put(R.layout.row_webhook, 260);
    LAYOUT_ID_MAP.put(R.layout.fragment_collaboard, 77);
    LAYOUT_ID_MAP.put(R.layout.fragment_collaboards_list, 78);
    LAYOUT_ID_MAP.put(R.layout.row_collaboard, 215);
    LAYOUT_ID_MAP.put(R.layout.row_files, 227);
    LAYOUT_ID_MAP.put(R.layout.row_header_contact, 228);
    LAYOUT_ID_MAP.put(R.layout.row_user_attribute, 255);
    LAYOUT_ID_MAP.put(R.layout.row_user_date, 256);
    LAYOUT_ID_MAP.put(R.layout.fragment_filter_selection, 102);
    LAYOUT_ID_MAP.put(R.layout.row_checkable_simple_text, 214);
    LAYOUT_ID_MAP.put(R.layout.fragment_notification_types, 129);
    LAYOUT_ID_MAP.put(R.layout.fragment_notification_troubleshoot, 128);
    LAYOUT_ID_MAP.put(R.layout.fragment_preferences_notifications, 137);
    LAYOUT_ID_MAP.put(R.layout.row_dnd, 220);
    LAYOUT_ID_MAP.put(R.layout.fragment_dnd_create, 93);
    LAYOUT_ID_MAP.put(R.layout.fragment_customize_notification, 88);
    LAYOUT_ID_MAP.put(R.layout.row_notification_sound, 236);
    LAYOUT_ID_MAP.put(R.layout.row_notification_sound_header, 237);
    LAYOUT_ID_MAP.put(R.layout.fragment_company_info, 80);
    LAYOUT_ID_MAP.put(R.layout.fragment_company_roles, 81);
    // activity_chat gets 6, so (6 - 1) / 50 = 0 leads to createBindingForLayout, case 6. That case
    // builds ActivityChatBindingImpl only if the tag equals "layout/activity_chat_0"; the value in
    // this put is the only link between the resource id and that case.
    LAYOUT_ID_MAP.put(R.layout.activity_chat, 6);
    LAYOUT_ID_MAP.put(R.layout.user_is_typing, 276);
    LAYOUT_ID_MAP.put(R.layout.chat_view_holder_message_action, 25);
    LAYOUT_ID_MAP.put(R.layout.chat_actionbar, 22);
    LAYOUT_ID_MAP.put(R.layout.chat_message_bubble_include, 23);
    LAYOUT_ID_MAP.put(R.layout.chat_message_status, 24);
    LAYOUT_ID_MAP.put(R.layout.fragment_chat, 72);
    LAYOUT_ID_MAP.put(R.layout.dialog_message_delete, 38);
    LAYOUT_ID_MAP.put(R.layout.activity_login_decision_result, 10);
    LAYOUT_ID_MAP.put(R.layout.fragment_recycler, 141);
    LAYOUT_ID_MAP.put(R.layout.fragment_text_viewer, 160);
    LAYOUT_ID_MAP.put(R.layout.activity_upload_preview, 17);
    LAYOUT_ID_MAP.put(R.layout.fragment_upload_preview_file_preview, 166);
    LAYOUT_ID_MAP.put(R.layout.message_input_without_attachment, 184);
    LAYOUT_ID_MAP.put(R.layout.upload_preview_playable_file_preview, 274);
    LAYOUT_ID_MAP.put(R.layout.upload_preview_static_file_preview, 275);
    // placeholder gets 191 and placeholder_image_no_results gets 192. Both fall in 151 to 200, and
    // each has its own case in internalGetViewDataBinding. A shared name prefix says nothing about
    // which layouts share a helper or a case.
    LAYOUT_ID_MAP.put(R.layout.placeholder, 191);
    LAYOUT_ID_MAP.put(R.layout.dialog_number_input, 39);
    LAYOUT_ID_MAP.put(R.layout.activity_start, 14);
    LAYOUT_ID_MAP.put(R.layout.fragment_about, 59);
    LAYOUT_ID_MAP.put(R.layout.dialog_sc_text_input, 44);
    // activity_fab gets 8. Its case is the first one written in createBindingForLayout, but that
    // does not make it tested first: switch dispatch jumps straight to the label equal to the
    // value.
    LAYOUT_ID_MAP.put(R.layout.activity_fab, 8);

    // This layout gets a single value, 151, though its tags name three folders: default, land and
    // sw600dp. getDataBinder maps its one R.layout id to 151. internalGetViewDataBinding then
    // reads the tag to choose among three binding classes, so adding a folder variant needs a new
    // tag test there, not a new value here.
    LAYOUT_ID_MAP.put(R.layout.fragment_send_location_mapbox, 151);
    LAYOUT_ID_MAP.put(R.layout.mapbox_map, 183);

    LAYOUT_ID_MAP.put(R.layout.fragment_upload_preview_image_crop, 167);
    // fragment_upload_preview_image_edit gets 168, again one value for two folders. Case 168 in
    // internalGetViewDataBinding returns the landscape class for the "layout-land/" tag and the
    // default class for the "layout/" tag. Any other tag throws.
    LAYOUT_ID_MAP.put(R.layout.fragment_upload_preview_image_edit, 168);
    // text_edit_overlay_upload_preview gets 273. It is the only value both getDataBinder overloads
    // handle. The single-View path wraps the view in a one-element array, and the View[] path
    // passes the caller's array on as it is; both build the same class.
    LAYOUT_ID_MAP.put(R.layout.text_edit_overlay_upload_preview, 273);
    LAYOUT_ID_MAP.put(R.layout.fragment_voip_test, 170);
    LAYOUT_ID_MAP.put(R.layout.call_running, 21);
    LAYOUT_ID_MAP.put(R.layout.hex_string_dialog, 174);
    // row_changelog_header gets 209, routed by (209 - 1) / 50 = 4 to createBinding. Its case there
    // tests a landscape tag and a default tag, and the helper chooses the class from the tag.
    LAYOUT_ID_MAP.put(R.layout.row_changelog_header, 209);
    LAYOUT_ID_MAP.put(R.layout.row_info_card, 230);
    LAYOUT_ID_MAP.put(R.layout.row_multi_choice, 235);
    LAYOUT_ID_MAP.put(R.layout.row_selection_header, 244);
    // row_title gets 250, the top of createBinding's range: (250 - 1) / 50 = 4. One higher, 251,
    // gives 250 / 50 = 5 and belongs to createBindingForInternalId, as row_two_lines_channel's
    // value, a few lines down, shows.
    LAYOUT_ID_MAP.put(R.layout.row_title, 250);
    LAYOUT_ID_MAP.put(R.layout.status_row, 269);
    LAYOUT_ID_MAP.put(R.layout.row_events_showall_filter, 225);
    // row_month gets 233 and row_month_of_year gets 234. They are separate layouts with separate
    // cases in createBinding. Only case 233 has a landscape class, so a
    // "layout-land/row_month_of_year_0" tag would throw.
    LAYOUT_ID_MAP.put(R.layout.row_month, 233);
    LAYOUT_ID_MAP.put(R.layout.row_month_of_year, 234);
    LAYOUT_ID_MAP.put(R.layout.row_progress_list, 242);
    // row_two_lines_channel gets 251, the lowest value createBindingForInternalId takes, since
    // (251 - 1) / 50 = 5. The neighbouring two-line rows, 252 and 254, land in the same helper.
    LAYOUT_ID_MAP.put(R.layout.row_two_lines_channel, 251);
    LAYOUT_ID_MAP.put(R.layout.row_two_lines_chat, 252);
    LAYOUT_ID_MAP.put(R.layout.row_two_lines_user, 254);
    LAYOUT_ID_MAP.put(R.layout.row_file_share, 226);
    LAYOUT_ID_MAP.put(R.layout.row_header_profile, 229);
    LAYOUT_ID_MAP.put(R.layout.row_company, 216);
    // fragment_crypto_generate_key gets 85 and is handled by createLayoutBinding.
    // fragment_crypto_generate gets 287 and createBindingForInternalId. Layouts whose names share
    // a prefix need not share a block.
    LAYOUT_ID_MAP.put(R.layout.fragment_crypto_generate_key, 85);
    LAYOUT_ID_MAP.put(R.layout.layout_qr_scanner_preview, 177);
    LAYOUT_ID_MAP.put(R.layout.fragment_unknown_device, 165);
    LAYOUT_ID_MAP.put(R.layout.row_chat_signature_status, 213);
    LAYOUT_ID_MAP.put(R.layout.dialog_chat_access_signature_info, 33);
    LAYOUT_ID_MAP.put(R.layout.view_holder_poll_edit_question_settings, 283);
    LAYOUT_ID_MAP.put(R.layout.poll_viewholder_answer_details_header, 194);
    LAYOUT_ID_MAP.put(R.layout.fragment_channel_advanced_settings, 71);
    LAYOUT_ID_MAP.put(R.layout.dialog_channel_invitation, 32);
    LAYOUT_ID_MAP.put(R.layout.dialog_fragment_share_link_generation, 37);
    LAYOUT_ID_MAP.put(R.layout.view_holder_sticker_gallery, 284);
    LAYOUT_ID_MAP.put(R.layout.fragment_register_password_check, 145);
    LAYOUT_ID_MAP.put(R.layout.row_user_icon_action, 257);
    LAYOUT_ID_MAP.put(R.layout.row_user_two_actions, 259);
    LAYOUT_ID_MAP.put(R.layout.activity_qrcode_scanner, 13);
    LAYOUT_ID_MAP.put(R.layout.fragment_map_view_mapbox, 122);
    LAYOUT_ID_MAP.put(R.layout.map_info_window, 181);
    // map_info_window_avatar gets 182, so (182 - 1) / 50 = 3 sends it to
    // internalGetViewDataBinding. If two puts gave the same value, both layouts would reach one
    // case. Views of the layout whose tag that case does not test would then throw
    // IllegalArgumentException on every bind.
    LAYOUT_ID_MAP.put(R.layout.map_info_window_avatar, 182);
    /* pending: the bindings of layouts whose screens aren't in the build (their models are other versions or missing: README's "Files left out", first bullet, and the mapper section); piece DataBinderMapperImpl.2
    // Indices run from 1 to 286 with no gaps or repeats, so 0 never names a layout and a lookup
    // miss stays distinguishable from a real entry. The keys are R.layout ids, which are sparse
    // ints, so a SparseIntArray keeps them sorted and finds them by binary search instead of
    // indexing by id. A put whose key is lower than ones already stored shifts the later entries
    // to keep that order, but lookups give the same result whatever order the puts run in. If the
    // same layout id were put twice, the second value would replace the first, leaving one index
    // with no key. The JVM runs this block once, while initializing the class and before any code
    // can read LAYOUT_ID_MAP. Nothing in this class writes to the map after that, so concurrent
    // readers all see the complete table.
    // Entries are listed in alphabetical order of layout name and numbered in that order.
    // Inserting a new layout in the middle while keeping the numbering alphabetical shifts every
    // later index up by one. For example, a layout placed between action_item_badge and
    // activity_auth_requested would take 2, activity_auth_requested would become 3, and
    // view_holder_text_header would become 287. Appending at the end with the next free number
    // leaves all existing indices unchanged.
    LAYOUT_ID_MAP.put(R.layout.fragment_crypto_password_input, 86);
    LAYOUT_ID_MAP.put(R.layout.fragment_sticker_gallery, 159);
    LAYOUT_ID_MAP.put(R.layout.row_numbered_list, 238);
    LAYOUT_ID_MAP.put(R.layout.row_sign_in_app, 246);
    LAYOUT_ID_MAP.put(R.layout.sc_row_icon, 265);
    LAYOUT_ID_MAP.put(R.layout.sc_row_switch, 266);
    LAYOUT_ID_MAP.put(R.layout.test_custom_actionbar, 270);
    // This is the last entry, and its index equals the capacity of 286 passed to the
    // SparseIntArray constructor. That capacity exactly fits the 286 puts, so the backing arrays
    // do not grow during this block. A 287th entry still works, but the array then grows and
    // copies its contents once. Keeping the capacity equal to the highest index also gives a quick
    // check that no number was skipped or used twice.
    */
  }

  // Maps the internal layout ids 1 to 50 and the view tag to the matching generated binding class.
  private final ViewDataBinding createBindingForLayout(DataBindingComponent component, View view, int internalId, Object tag) {
    // getDataBinder has already rejected a null tag, so each case here only decides whether the
    // tag equals its one expected string. A match constructs the binding from the component and
    // view exactly as passed in. A mismatch throws, because the layout id says this layout while
    // the root view's tag names something else. A value with no case falls to default.
    switch(internalId) {
      // Reached for activity_fab: LAYOUT_ID_MAP gives 8, and (8 - 1) / 50 = 0 sends it here. Only
      // "layout/activity_fab_0" is accepted. A tag from another folder, such as
      // "layout-land/activity_fab_0", throws, because this case has no landscape class to fall
      // back on.
      case 8: {
        // The literal is on the left of equals, so a tag of any type is compared without a cast. A
        // tag that is not a String is simply unequal and leads to the throw below, not to a
        // ClassCastException.
        if ("layout/activity_fab_0".equals(tag)) {
          // The component is forwarded untouched. This class never reads it, so whatever the
          // caller of getDataBinder supplied reaches the binding's constructor.
          return new ActivityFabBindingImpl(component, view);
        }
        // String concatenation calls the tag's toString, so the message shows what the view
        // actually carried. IllegalArgumentException is a RuntimeException, so it propagates out
        // of getDataBinder unless the caller catches it.
        throw new IllegalArgumentException("The tag for activity_fab is invalid. Received: " + tag);
      }
      // activity_login_decision_result gets 10, and (10 - 1) / 50 = 0 brings it here. As with
      // every case in this helper, the expected tag is built from the "layout/" folder, the layout
      // name and "_0".
      case 10: {
        if ("layout/activity_login_decision_result_0".equals(tag)) {
          return new ActivityLoginDecisionResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login_decision_result is invalid. Received: " + tag);
      }
      // action_item_badge's case 1 is written third in this switch. Label order is free because
      // dispatch is by value. Java also rejects a second case 1 in the same switch at compile
      // time, which stops two layouts from sharing a label within one helper.
      case 1: {
        if ("layout/action_item_badge_0".equals(tag)) {
          return new ActionItemBadgeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for action_item_badge is invalid. Received: " + tag);
      }
      // activity_qrcode_scanner gets 13, so (13 - 1) / 50 = 0. Its tag test is exact and
      // case-sensitive: "layout/Activity_qrcode_scanner_0" would throw.
      case 13: {
        if ("layout/activity_qrcode_scanner_0".equals(tag)) {
          return new ActivityQrcodeScannerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_qrcode_scanner is invalid. Received: " + tag);
      }
      case 14: {
        if ("layout/activity_start_0".equals(tag)) {
          return new ActivityStartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_start is invalid. Received: " + tag);
      }
      // activity_upload_preview gets 17 and fragment_upload_preview_file_preview gets 166. They
      // are different layouts in different helpers, each with its own tag, even though their views
      // may appear on one screen.
      case 17: {
        if ("layout/activity_upload_preview_0".equals(tag)) {
          return new ActivityUploadPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_upload_preview is invalid. Received: " + tag);
      }
      // activity_call gets 4, its put is the first in the static block, and its case sits in the
      // middle of this switch. Neither position matters, because the value alone links the
      // resource id to this case.
      case 4: {
        if ("layout/activity_call_0".equals(tag)) {
          return new ActivityCallBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_call is invalid. Received: " + tag);
      }
      case 11: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case 15: {
        if ("layout/activity_topbar_0".equals(tag)) {
          return new ActivityTopbarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_topbar is invalid. Received: " + tag);
      }
      // The extra space after case has no effect. 16 is activity_topbar_progress, one above
      // activity_topbar's 15, and the two cases test different tags.
      case  16: {
        if ("layout/activity_topbar_progress_0".equals(tag)) {
          return new ActivityTopbarProgressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_topbar_progress is invalid. Received: " + tag);
      }
      // dialog_channel_invitation gets 32, so (32 - 1) / 50 = 0. Values 26 to 31 have no case
      // here, and a layout mapped to one of them would get the default null.
      case 32: {
        if ("layout/dialog_channel_invitation_0".equals(tag)) {
          return new DialogChannelInvitationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_channel_invitation is invalid. Received: " + tag);
      }
      case 34: {
        if ("layout/dialog_create_event_fragment_type_0".equals(tag)) {
          return new DialogCreateEventFragmentTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_create_event_fragment_type is invalid. Received: " + tag);
      }
      case 35: {
        if ("layout/dialog_create_fragment_repeat_0".equals(tag)) {
          return new DialogCreateFragmentRepeatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_create_fragment_repeat is invalid. Received: " + tag);
      }
      case 37: {
        if ("layout/dialog_fragment_share_link_generation_0".equals(tag)) {
          return new DialogFragmentShareLinkGenerationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_share_link_generation is invalid. Received: " + tag);
      }
      case 39: {
        if ("layout/dialog_number_input_0".equals(tag)) {
          return new DialogNumberInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_number_input is invalid. Received: " + tag);
      }
      case 43: {
        if ("layout/dialog_qr_code_0".equals(tag)) {
          return new DialogQrCodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_qr_code is invalid. Received: " + tag);
      }
      // activity_chat, value 6. A view inflated from another layout but passed with
      // activity_chat's layout id fails here, because its tag names its own layout, not
      // "layout/activity_chat_0".
      case 6: {
        if ("layout/activity_chat_0".equals(tag)) {
          return new ActivityChatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_chat is invalid. Received: " + tag);
      }
      case 25: {
        if ("layout/chat_view_holder_message_action_0".equals(tag)) {
          return new ChatViewHolderMessageActionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for chat_view_holder_message_action is invalid. Received: " + tag);
      }
      // call_running gets 21 and activity_call gets 4. Both go through this helper but test
      // different tags, so each view is bound only by its own class.
      case 21: {
        if ("layout/call_running_0".equals(tag)) {
          return new CallRunningBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for call_running is invalid. Received: " + tag);
      }
      case 22: {
        if ("layout/chat_actionbar_0".equals(tag)) {
          return new ChatActionbarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for chat_actionbar is invalid. Received: " + tag);
      }
      case 23: {
        if ("layout/chat_message_bubble_include_0".equals(tag)) {
          return new ChatMessageBubbleIncludeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for chat_message_bubble_include is invalid. Received: " + tag);
      }
      case 24: {
        if ("layout/chat_message_status_0".equals(tag)) {
          return new ChatMessageStatusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for chat_message_status is invalid. Received: " + tag);
      }
      case 33: {
        if ("layout/dialog_chat_access_signature_info_0".equals(tag)) {
          return new DialogChatAccessSignatureInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_chat_access_signature_info is invalid. Received: " + tag);
      }
      case 38: {
        if ("layout/dialog_message_delete_0".equals(tag)) {
          return new DialogMessageDeleteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_message_delete is invalid. Received: " + tag);
      }
      case 44: {
        if ("layout/dialog_sc_text_input_0".equals(tag)) {
          return new DialogScTextInputBindingImpl(component, view);
        }
        // 44 is the largest label here, but 45 to 50 still belong to this helper by (value - 1) /
        // 50 = 0, so a layout given one of those values would need its case added in this switch.
        throw new IllegalArgumentException("The tag for dialog_sc_text_input is invalid. Received: " + tag);
      }
      /* pending: the bindings of layouts whose screens aren't in the build (their models are other versions or missing: README's "Files left out", first bullet, and the mapper section); piece DataBinderMapperImpl.3, which named this method
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view, int internalId, Object tag) {
      */
      default:
        // Reached when a value from 1 to 50 has no case, for example 2, 3 or 5, none of which has
        // a label here. getDataBinder returns this null directly, so the caller sees the same
        // result as for a layout id missing from LAYOUT_ID_MAP.
        return null;
    }
  }

  // Creates the binding for the internal layout ids 51 to 100, checking the view's layout tag.
  private final ViewDataBinding createLayoutBinding(DataBindingComponent component, View view,
      int layoutId, Object tag) {
    // The parameter is named layoutId but holds the internal index from LAYOUT_ID_MAP, not an
    // R.layout id. This switch has no default label, so an index without a case leaves the switch
    // and reaches the return null after it.
    switch(layoutId) {
      // fragment_about gets 59, and (59 - 1) / 50 = 1 sends it here. The tag must be
      // "layout/fragment_about_0"; nothing else builds FragmentAboutBindingImpl.
      case 59: {
        if ("layout/fragment_about_0".equals(tag)) {
          return new FragmentAboutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
      }
      case 62: {
        if ("layout/fragment_audio_record_0".equals(tag)) {
          return new FragmentAudioRecordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_audio_record is invalid. Received: " + tag);
      }
      case 69: {
        if ("layout/fragment_change_password_0".equals(tag)) {
          return new FragmentChangePasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_change_password is invalid. Received: " + tag);
      }
      case 71: {
        if ("layout/fragment_channel_advanced_settings_0".equals(tag)) {
          return new FragmentChannelAdvancedSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_channel_advanced_settings is invalid. Received: " + tag);
      }
      case 72: {
        if ("layout/fragment_chat_0".equals(tag)) {
          return new FragmentChatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_chat is invalid. Received: " + tag);
      }
      // 52 is the lowest label in this helper. 51 would also arrive here, since 50 / 50 = 1, but
      // with no case 51 it would leave the switch and return null.
      case 52: {
        if ("layout/emoji_chain_dialog_0".equals(tag)) {
          return new EmojiChainDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for emoji_chain_dialog is invalid. Received: " + tag);
      }
      case 53: {
        if ("layout/endless_view_pager_0".equals(tag)) {
          return new EndlessViewPagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for endless_view_pager is invalid. Received: " + tag);
      }
      case 54: {
        if ("layout/file_item_0".equals(tag)) {
          return new FileItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for file_item is invalid. Received: " + tag);
      }
      case 55: {
        if ("layout/file_selector_fragment_0".equals(tag)) {
          return new FileSelectorFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for file_selector_fragment is invalid. Received: " + tag);
      }
      case 58: {
        if ("layout/flagged_message_view_holder_0".equals(tag)) {
          return new FlaggedMessageViewHolderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for flagged_message_view_holder is invalid. Received: " + tag);
      }
      case 67: {
        if ("layout/fragment_calendar_month_0".equals(tag)) {
          return new FragmentCalendarMonthBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_calendar_month is invalid. Received: " + tag);
      }
      case 68: {
        if ("layout/fragment_calendar_year_0".equals(tag)) {
          return new FragmentCalendarYearBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_calendar_year is invalid. Received: " + tag);
      }
      // fragment_collaboard gets 77 and fragment_collaboards_list gets 78. The two cases sit next
      // to each other but test different tags, so their bindings cannot be swapped by passing the
      // wrong layout id.
      case 77: {
        if ("layout/fragment_collaboard_0".equals(tag)) {
          return new FragmentCollaboardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_collaboard is invalid. Received: " + tag);
      }
      case 78: {
        if ("layout/fragment_collaboards_list_0".equals(tag)) {
          return new FragmentCollaboardsListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_collaboards_list is invalid. Received: " + tag);
      }
      case 79: {
        if ("layout/fragment_company_extend_membership_0".equals(tag)) {
          return new FragmentCompanyExtendMembershipBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_company_extend_membership is invalid. Received: " + tag);
      }
      case 74: {
        if ("layout/fragment_chats_overview_0".equals(tag)) {
          return new FragmentChatsOverviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_chats_overview is invalid. Received: " + tag);
      }
      case 61: {
        if ("layout/fragment_all_channels_0".equals(tag)) {
          return new FragmentAllChannelsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_all_channels is invalid. Received: " + tag);
      }
      case 83: {
        if ("layout/fragment_create_channel_0".equals(tag)) {
          return new FragmentCreateChannelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_create_channel is invalid. Received: " + tag);
      }
      case 76: {
        if ("layout/fragment_cloud_overview_0".equals(tag)) {
          return new FragmentCloudOverviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cloud_overview is invalid. Received: " + tag);
      }
      case 75: {
        if ("layout/fragment_cloud_file_info_0".equals(tag)) {
          return new FragmentCloudFileInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cloud_file_info is invalid. Received: " + tag);
      }
      case 80: {
        if ("layout/fragment_company_info_0".equals(tag)) {
          return new FragmentCompanyInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_company_info is invalid. Received: " + tag);
      }
      case 81: {
        if ("layout/fragment_company_roles_0".equals(tag)) {
          return new FragmentCompanyRolesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_company_roles is invalid. Received: " + tag);
      }
      case 84: {
        if ("layout/fragment_create_event_0".equals(tag)) {
          return new FragmentCreateEventBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_create_event is invalid. Received: " + tag);
      }
      // fragment_crypto_generate_key gets 85, so (85 - 1) / 50 = 1.
      case 85: {
        if ("layout/fragment_crypto_generate_key_0".equals(tag)) {
          return new FragmentCryptoGenerateKeyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_crypto_generate_key is invalid. Received: " + tag);
      }
      // The extra space after case has no effect on matching; 82 is fragment_contact_details, and
      // its case is written after 85 without changing dispatch.
      case  82: {
        if ("layout/fragment_contact_details_0".equals(tag)) {
          return new FragmentContactDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_contact_details is invalid. Received: " + tag);
      }
      case 73: {
        if ("layout/fragment_chat_info_0".equals(tag)) {
          return new FragmentChatInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_chat_info is invalid. Received: " + tag);
      }
      case 88: {
        if ("layout/fragment_customize_notification_0".equals(tag)) {
          return new FragmentCustomizeNotificationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_customize_notification is invalid. Received: " + tag);
      }
      case 93: {
        if ("layout/fragment_dnd_create_0".equals(tag)) {
          return new FragmentDndCreateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dnd_create is invalid. Received: " + tag);
      }
      // The three poll editor layouts use the consecutive values 94, 95 and 96. Each case tests
      // its own tag, so a date-answer view passed with the text-answer layout id throws.
      case  94: {
        if ("layout/fragment_edit_poll_answer_date_0".equals(tag)) {
          return new FragmentEditPollAnswerDateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_poll_answer_date is invalid. Received: " + tag);
      }
      case  95: {
        if ("layout/fragment_edit_poll_answer_text_0".equals(tag)) {
          return new FragmentEditPollAnswerTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_poll_answer_text is invalid. Received: " + tag);
      }
      case  96: {
        if ("layout/fragment_edit_poll_question_0".equals(tag)) {
          return new FragmentEditPollQuestionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_poll_question is invalid. Received: " + tag);
      }
      // 99 is the largest label here. Index 100 still belongs to this helper, since (100 - 1) / 50
      // = 1, while 101 gives 100 / 50 = 2 and moves to createBindingForLayout2.
      case 99: {
        if ("layout/fragment_event_details_0".equals(tag)) {
          return new FragmentEventDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_event_details is invalid. Received: " + tag);
      }
      /* pending: the bindings of layouts whose screens aren't in the build (their models are other versions or missing: README's "Files left out", first bullet, and the mapper section); piece DataBinderMapperImpl.4
      case 86: {
        if ("layout/fragment_crypto_password_input_0".equals(tag)) {
          return new FragmentCryptoPasswordInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_crypto_password_input is invalid. Received: " + tag);
      }
      // 100 is the highest id this method handles. A layout id above it gets null, not a binding.
      */
    }
    // Reached for values from 51 to 100 that match no case, for example 51, 56 or 57. The null
    // goes back through getDataBinder unchanged.
    return null;
  }

  // Creates the binding for internal layout ids 101 to 150 after checking the view's layout tag.
  private final ViewDataBinding createBindingForLayout2(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // The extra spaces in the case labels have no effect. Like createLayoutBinding, this switch
    // has no default, so an unmatched index reaches the return null after it.
    switch(internalId)     {
      // fragment_recycler gets 141 and fragment_recycler_paging gets 142. These are two layouts
      // with two tags, and each case builds only its own class.
      case  141: {
        if ("layout/fragment_recycler_0".equals(tag)) {
          return new FragmentRecyclerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_recycler is invalid. Received: " + tag);
      }
      case  136: {
        if ("layout/fragment_preferences_email_notifications_0".equals(tag)) {
          return new FragmentPreferencesEmailNotificationsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_preferences_email_notifications is invalid. Received: " + tag);
      }
      case  134: {
        if ("layout/fragment_preferences_account_0".equals(tag)) {
          return new FragmentPreferencesAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_preferences_account is invalid. Received: " + tag);
      }
      case  121: {
        if ("layout/fragment_main_preference_0".equals(tag)) {
          return new FragmentMainPreferenceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_preference is invalid. Received: " + tag);
      }
      // 102 is the lowest label here. 101 would also be routed here, by 100 / 50 = 2, but would
      // return null for lack of a case.
      case  102: {
        if ("layout/fragment_filter_selection_0".equals(tag)) {
          return new FragmentFilterSelectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_filter_selection is invalid. Received: " + tag);
      }
      // fragment_flagged_messages, value 103. Through LAYOUT_ID_MAP, getDataBinder reaches this
      // case for that layout's resource id, and only the matching tag builds
      // FragmentFlaggedMessagesBindingImpl.
      case  103: {
        if ("layout/fragment_flagged_messages_0".equals(tag)) {
          return new FragmentFlaggedMessagesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_flagged_messages is invalid. Received: " + tag);
      }
      case  115: {
        if ("layout/fragment_login_email_0".equals(tag)) {
          return new FragmentLoginEmailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_email is invalid. Received: " + tag);
      }
      case  119: {
        if ("layout/fragment_login_password_reset_0".equals(tag)) {
          return new FragmentLoginPasswordResetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_password_reset is invalid. Received: " + tag);
      }
      case  117: {
        if ("layout/fragment_login_main_0".equals(tag)) {
          return new FragmentLoginMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_main is invalid. Received: " + tag);
      }
      // fragment_login_button gets 111, so (111 - 1) / 50 = 2. The login screens' values, 111 to
      // 120, all sit in this helper.
      case  111: {
        if ("layout/fragment_login_button_0".equals(tag)) {
          return new FragmentLoginButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_button is invalid. Received: " + tag);
      }
      case  124: {
        if ("layout/fragment_message_info_0".equals(tag)) {
          return new FragmentMessageInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_message_info is invalid. Received: " + tag);
      }
      case  125: {
        if ("layout/fragment_message_likes_0".equals(tag)) {
          return new FragmentMessageLikesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_message_likes is invalid. Received: " + tag);
      }
      case  126: {
        if ("layout/fragment_message_seens_0".equals(tag)) {
          return new FragmentMessageSeensBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_message_seens is invalid. Received: " + tag);
      }
      case  127: {
        if ("layout/fragment_new_device_emojis_0".equals(tag)) {
          return new FragmentNewDeviceEmojisBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_device_emojis is invalid. Received: " + tag);
      }
      case  128: {
        if ("layout/fragment_notification_troubleshoot_0".equals(tag)) {
          return new FragmentNotificationTroubleshootBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notification_troubleshoot is invalid. Received: " + tag);
      }
      case  129: {
        if ("layout/fragment_notification_types_0".equals(tag)) {
          return new FragmentNotificationTypesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notification_types is invalid. Received: " + tag);
      }
      case  132: {
        if ("layout/fragment_poll_edit_active_0".equals(tag)) {
          return new FragmentPollEditActiveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_poll_edit_active is invalid. Received: " + tag);
      }
      // Case 131 is written after case 132. Order inside a switch is free, and the compiler
      // rejects a repeated label.
      case  131: {
        if ("layout/fragment_poll_details_0".equals(tag)) {
          return new FragmentPollDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_poll_details is invalid. Received: " + tag);
      }
      case  133: {
        if ("layout/fragment_poll_results_0".equals(tag)) {
          return new FragmentPollResultsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_poll_results is invalid. Received: " + tag);
      }
      case  112: {
        if ("layout/fragment_login_create_account_0".equals(tag)) {
          return new FragmentLoginCreateAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_create_account is invalid. Received: " + tag);
      }
      case  137: {
        if ("layout/fragment_preferences_notifications_0".equals(tag)) {
          return new FragmentPreferencesNotificationsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_preferences_notifications is invalid. Received: " + tag);
      }
      case  142: {
        if ("layout/fragment_recycler_paging_0".equals(tag)) {
          return new FragmentRecyclerPagingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_recycler_paging is invalid. Received: " + tag);
      }
      case  143: {
        if ("layout/fragment_register_email_check_0".equals(tag)) {
          return new FragmentRegisterEmailCheckBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_register_email_check is invalid. Received: " + tag);
      }
      case  144: {
        if ("layout/fragment_register_key_check_0".equals(tag)) {
          return new FragmentRegisterKeyCheckBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_register_key_check is invalid. Received: " + tag);
      }
      case  145: {
        if ("layout/fragment_register_password_check_0".equals(tag)) {
          return new FragmentRegisterPasswordCheckBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_register_password_check is invalid. Received: " + tag);
      }
      // 149 is the largest label here. 150 still maps to this helper, by 149 / 50 = 2; 151 gives
      // 150 / 50 = 3 and goes to internalGetViewDataBinding.
      case  149: {
        if ("layout/fragment_search_overview_0".equals(tag)) {
          return new FragmentSearchOverviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_overview is invalid. Received: " + tag);
      }
      case  146: {
        if ("layout/fragment_register_show_companies_0".equals(tag)) {
          return new FragmentRegisterShowCompaniesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_register_show_companies is invalid. Received: " + tag);
      }
      case  120: {
        if ("layout/fragment_login_start_0".equals(tag)) {
          return new FragmentLoginStartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_start is invalid. Received: " + tag);
      }
      case  114: {
        if ("layout/fragment_login_denied_0".equals(tag)) {
          return new FragmentLoginDeniedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_denied is invalid. Received: " + tag);
      }
      // 122 is the last case written here but not the largest. Its binding is built only for the
      // default-folder tag.
      case  122: {
        if ("layout/fragment_map_view_mapbox_0".equals(tag)) {
          return new FragmentMapViewMapboxBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_map_view_mapbox is invalid. Received: " + tag);
      }
      /* pending: the bindings of layouts whose screens aren't in the build (their models are other versions or missing: README's "Files left out", first bullet, and the mapper section); piece DataBinderMapperImpl.5
      */
    }
    // Reached for values from 101 to 150 without a case, for example 101, 104 or 150. The null
    // reaches getDataBinder's caller directly.
    return null;
  }

  // Maps internal layout ids 151..200 and their view tag to the matching binding class.
  private final ViewDataBinding internalGetViewDataBinding(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // The cases here have no braces. Each one ends in return or throw, so control never falls into
    // the next label. Most of them invert the test: throw unless the tag matches, then construct.
    switch (internalId) {
      // Three layout folders share 151. getDataBinder has one R.layout id for all of them, so only
      // the tag can decide the class. A landscape tag fails the first test, matches the second and
      // gets the landscape class. The default tag fails both variant tests, passes the negated
      // check and reaches the default constructor.
      case 151:
        // Each comparison is exact and the three strings differ, so at most one can match. The
        // order of the two variant tests changes how many comparisons run, not which class is
        // built.
        if ("layout-sw600dp/fragment_send_location_mapbox_0".equals(tag)) {
          return new FragmentSendLocationMapboxBindingSw600dpImpl(component, view);
        }
        if ("layout-land/fragment_send_location_mapbox_0".equals(tag)) {
          return new FragmentSendLocationMapboxBindingLandImpl(component, view);
        }
        // Anything that matched neither variant and is not the default tag throws. A tag from a
        // combined folder such as "layout-sw600dp-land/" equals none of the three strings, so it
        // throws too.
        if (!"layout/fragment_send_location_mapbox_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_send_location_mapbox is invalid. Received: " + tag);
        }
        // Only the default-folder tag reaches this line, because both variant tags returned above
        // and every other tag threw.
        return new FragmentSendLocationMapboxBindingImpl(component, view);
      // Index 183: (183 - 1) / 50 = 3. Only one folder's tag is accepted.
      case 183:
        if (!"layout/mapbox_map_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for mapbox_map is invalid. Received: " + tag);
        }
        return new MapboxMapBindingImpl(component, view);
      // fragment_text_viewer gets 160. A view carrying any other tag throws before the constructor
      // runs, so a half-built binding is never returned.
      case 160:
        if (!"layout/fragment_text_viewer_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_text_viewer is invalid. Received: " + tag);
        }
        return new FragmentTextViewerBindingImpl(component, view);
      case 170:
        if (!"layout/fragment_voip_test_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_voip_test is invalid. Received: " + tag);
        }
        return new FragmentVoipTestBindingImpl(component, view);
      case 171:
        if (!"layout/fragment_webhook_upsert_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_webhook_upsert is invalid. Received: " + tag);
        }
        return new FragmentWebhookUpsertBindingImpl(component, view);
      case 172:
        if (!"layout/fragment_webhooks_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_webhooks is invalid. Received: " + tag);
        }
        return new FragmentWebhooksBindingImpl(component, view);
      case 176:
        if (!"layout/layout_device_image_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_device_image is invalid. Received: " + tag);
        }
        return new LayoutDeviceImageBindingImpl(component, view);
      case 177:
        if (!"layout/layout_qr_scanner_preview_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_qr_scanner_preview is invalid. Received: " + tag);
        }
        return new LayoutQrScannerPreviewBindingImpl(component, view);
      case 155:
        if (!"layout/fragment_settings_privacy_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_settings_privacy is invalid. Received: " + tag);
        }
        return new FragmentSettingsPrivacyBindingImpl(component, view);
      case 153:
        if (!"layout/fragment_settings_display_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_settings_display is invalid. Received: " + tag);
        }
        return new FragmentSettingsDisplayBindingImpl(component, view);
      case 152:
        if (!"layout/fragment_server_settings_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_server_settings is invalid. Received: " + tag);
        }
        return new FragmentServerSettingsBindingImpl(component, view);
      case 157:
        if (!"layout/fragment_share_link_info_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_share_link_info is invalid. Received: " + tag);
        }
        return new FragmentShareLinkInfoBindingImpl(component, view);
      case 165:
        if (!"layout/fragment_unknown_device_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_unknown_device is invalid. Received: " + tag);
        }
        return new FragmentUnknownDeviceBindingImpl(component, view);
      case 166:
        if (!"layout/fragment_upload_preview_file_preview_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_upload_preview_file_preview is invalid. Received: " + tag);
        }
        return new FragmentUploadPreviewFilePreviewBindingImpl(component, view);
      case 167:
        if (!"layout/fragment_upload_preview_image_crop_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_upload_preview_image_crop is invalid. Received: " + tag);
        }
        return new FragmentUploadPreviewImageCropBindingImpl(component, view);
      // 168 has two variants. The landscape tag is tested first and returns its class, and the
      // default tag follows. An sw600dp tag throws, since this case has no such class.
      case 168:
        if ("layout-land/fragment_upload_preview_image_edit_0".equals(tag)) {
          return new FragmentUploadPreviewImageEditBindingLandImpl(component, view);
        }
        if (!"layout/fragment_upload_preview_image_edit_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_upload_preview_image_edit is invalid. Received: " + tag);
        }
        return new FragmentUploadPreviewImageEditBindingImpl(component, view);
      case 184:
        if (!"layout/message_input_without_attachment_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for message_input_without_attachment is invalid. Received: " + tag);
        }
        return new MessageInputWithoutAttachmentBindingImpl(component, view);
      case 169:
        if (!"layout/fragment_upload_preview_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_upload_preview_list is invalid. Received: " + tag);
        }
        return new FragmentUploadPreviewListBindingImpl(component, view);
      case 173:
        if (!"layout/fragment_webview_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_webview is invalid. Received: " + tag);
        }
        return new FragmentWebviewBindingImpl(component, view);
      case 175:
        if (!"layout/layout_bottom_bar_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_bottom_bar is invalid. Received: " + tag);
        }
        return new LayoutBottomBarBindingImpl(component, view);
      case 179:
        if (!"layout/login_emoji_chain_view_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for login_emoji_chain_view is invalid. Received: " + tag);
        }
        return new LoginEmojiChainViewBindingImpl(component, view);
      case 180:
        if (!"layout/login_header_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for login_header is invalid. Received: " + tag);
        }
        return new LoginHeaderBindingImpl(component, view);
      // placeholder, 191, and placeholder_image_no_results, 192, are separate layouts with
      // separate cases.
      case 191:
        if (!"layout/placeholder_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for placeholder is invalid. Received: " + tag);
        }
        return new PlaceholderBindingImpl(component, view);
      case 192:
        if (!"layout/placeholder_image_no_results_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for placeholder_image_no_results is invalid. Received: " + tag);
        }
        return new PlaceholderImageNoResultsBindingImpl(component, view);
      // The braces around this case body only open a block. The logic matches the unbraced cases:
      // a matching tag returns, anything else throws.
      case  193: {
        if ("layout/poll_view_holder_edit_question_answer_0".equals(tag)) {
          return new PollViewHolderEditQuestionAnswerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for poll_view_holder_edit_question_answer is invalid. Received: " + tag);
      }
      case 174:
        if (!"layout/hex_string_dialog_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for hex_string_dialog is invalid. Received: " + tag);
        }
        return new HexStringDialogBindingImpl(component, view);
      case 194:
        if (!"layout/poll_viewholder_answer_details_header_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for poll_viewholder_answer_details_header is invalid. Received: " + tag);
        }
        return new PollViewholderAnswerDetailsHeaderBindingImpl(component, view);
      // map_info_window gets 181 and map_info_window_avatar gets 182. Each case accepts only its
      // own default-folder tag.
      case 181:
        if (!"layout/map_info_window_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for map_info_window is invalid. Received: " + tag);
        }
        return new MapInfoWindowBindingImpl(component, view);
      case 182:
        if (!"layout/map_info_window_avatar_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for map_info_window_avatar is invalid. Received: " + tag);
        }
        return new MapInfoWindowAvatarBindingImpl(component, view);
      /* pending: the bindings of layouts whose screens aren't in the build (their models are other versions or missing: README's "Files left out", first bullet, and the mapper section); piece DataBinderMapperImpl.6
      // Single-variant layouts all follow one rule: the tag must equal the "layout/" folder, the
      // layout name and the "_0" suffix exactly, with case included. A tag from any other
      // folder, for example a landscape tag for a layout with no landscape binding, is rejected
      // rather than falling back to the base class.
      case 159:
        if (!"layout/fragment_sticker_gallery_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_sticker_gallery is invalid. Received: " + tag);
        }
        return new FragmentStickerGalleryBindingImpl(component, view);
        }
      // 200 is the highest id handled here. An id above it reaches the default branch, so a layout
      // given a larger id needs its own case or it will silently resolve to null.
      */
      // Null means this id is not handled in this range, and no exception is raised. The result
      // may therefore be null and has to be checked before use.
      default:
        // Reached for values from 151 to 200 with no case, for example 154 or 156. The caller gets
        // null, as for an unmapped layout.
        return null;
    }
  }

  // Maps layout ids 201-250 to their generated bindings after checking the layout tag.
  private final ViewDataBinding createBinding(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // The deeper indentation of the cases below has no effect. Values from 201 to 250 arrive here,
    // and an unmatched one leaves the switch for the return null at the end.
    switch(internalId) {
      // polls_base_data_fragment gets 201, the bottom of this helper's range, since (201 - 1) / 50
      // = 4.
      case  201: {
        if ("layout/polls_base_data_fragment_0".equals(tag)) {
          return new PollsBaseDataFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for polls_base_data_fragment is invalid. Received: " + tag);
      }
          // registertokens_fragment_users gets 203 and registertokens_info_fragment gets 204.
          // Their cases sit together, each testing its own tag.
          case  203: {
            if ("layout/registertokens_fragment_users_0".equals(tag)) {
              return new RegistertokensFragmentUsersBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for registertokens_fragment_users is invalid. Received: " + tag);
          }
          case  204: {
            if ("layout/registertokens_info_fragment_0".equals(tag)) {
              return new RegistertokensInfoFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for registertokens_info_fragment is invalid. Received: " + tag);
          }
          case  205: {
            if ("layout/row_active_device_0".equals(tag)) {
              return new RowActiveDeviceBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_active_device is invalid. Received: " + tag);
          }
          case  206: {
            if ("layout/row_active_registration_token_0".equals(tag)) {
              return new RowActiveRegistrationTokenBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_active_registration_token is invalid. Received: " + tag);
          }
          case  215: {
            if ("layout/row_collaboard_0".equals(tag)) {
              return new RowCollaboardBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_collaboard is invalid. Received: " + tag);
          }
          // progress_bar's case 202 is written after 215. Switch dispatch by value makes the
          // placement irrelevant.
          case  202: {
            if ("layout/progress_bar_0".equals(tag)) {
              return new ProgressBarBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for progress_bar is invalid. Received: " + tag);
          }
          case  207: {
            if ("layout/row_add_0".equals(tag)) {
              return new RowAddBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_add is invalid. Received: " + tag);
          }
          case  208: {
            if ("layout/row_button_0".equals(tag)) {
              return new RowButtonBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_button is invalid. Received: " + tag);
          }
          case  213: {
            if ("layout/row_chat_signature_status_0".equals(tag)) {
              return new RowChatSignatureStatusBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_chat_signature_status is invalid. Received: " + tag);
          }
          case  214: {
            if ("layout/row_checkable_simple_text_0".equals(tag)) {
              return new RowCheckableSimpleTextBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_checkable_simple_text is invalid. Received: " + tag);
          }
          case  220: {
            if ("layout/row_dnd_0".equals(tag)) {
              return new RowDndBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_dnd is invalid. Received: " + tag);
          }
          case 221: {
            if ("layout/row_event_details_0".equals(tag)) {
              return new RowEventDetailsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_event_details is invalid. Received: " + tag);
          }
          case  227: {
            if ("layout/row_files_0".equals(tag)) {
              return new RowFilesBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_files is invalid. Received: " + tag);
          }
          case  228: {
            if ("layout/row_header_contact_0".equals(tag)) {
              return new RowHeaderContactBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_header_contact is invalid. Received: " + tag);
          }
          case 231: {
            if ("layout/row_invitation_0".equals(tag)) {
              return new RowInvitationBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_invitation is invalid. Received: " + tag);
          }
          case  236: {
            if ("layout/row_notification_sound_0".equals(tag)) {
              return new RowNotificationSoundBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_notification_sound is invalid. Received: " + tag);
          }
          case  237: {
            if ("layout/row_notification_sound_header_0".equals(tag)) {
              return new RowNotificationSoundHeaderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_notification_sound_header is invalid. Received: " + tag);
          }
          case  243: {
            if ("layout/row_section_title_0".equals(tag)) {
              return new RowSectionTitleBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_section_title is invalid. Received: " + tag);
          }
          case  245: {
            if ("layout/row_share_link_info_0".equals(tag)) {
              return new RowShareLinkInfoBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_share_link_info is invalid. Received: " + tag);
          }
          case  232: {
            if ("layout/row_join_channel_0".equals(tag)) {
              return new RowJoinChannelBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_join_channel is invalid. Received: " + tag);
          }
          // row_changelog_header has a landscape and a default class. The landscape tag is tested
          // first; since both tests are exact, swapping them would give the same results.
          case  209: {
            if ("layout-land/row_changelog_header_0".equals(tag)) {
              return new RowChangelogHeaderBindingLandImpl(component, view);
            }
            if ("layout/row_changelog_header_0".equals(tag)) {
              return new RowChangelogHeaderBindingImpl(component, view);
            }
            // Reached by any tag other than the two above, for example
            // "layout-sw600dp/row_changelog_header_0". The message names the layout and shows the
            // received tag.
            throw new IllegalArgumentException("The tag for row_changelog_header is invalid. Received: " + tag);
          }
          case  230: {
            if ("layout/row_info_card_0".equals(tag)) {
              return new RowInfoCardBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_info_card is invalid. Received: " + tag);
          }
          case  235: {
            if ("layout/row_multi_choice_0".equals(tag)) {
              return new RowMultiChoiceBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_multi_choice is invalid. Received: " + tag);
          }
          case  244: {
            if ("layout/row_selection_header_0".equals(tag)) {
              return new RowSelectionHeaderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_selection_header is invalid. Received: " + tag);
          }
          // row_title gets 250, the top of this helper's range: (250 - 1) / 50 = 4.
          case  250: {
            if ("layout/row_title_0".equals(tag)) {
              return new RowTitleBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_title is invalid. Received: " + tag);
          }
          case  225: {
            if ("layout/row_events_showall_filter_0".equals(tag)) {
              return new RowEventsShowallFilterBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_events_showall_filter is invalid. Received: " + tag);
          }
          // row_month gets 233. The landscape tag returns RowMonthBindingLandImpl, the default tag
          // RowMonthBindingImpl, and any other tag throws.
          case  233: {
            if ("layout-land/row_month_0".equals(tag)) {
              return new RowMonthBindingLandImpl(component, view);
            }
            if ("layout/row_month_0".equals(tag)) {
              return new RowMonthBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_month is invalid. Received: " + tag);
          }
          case  234: {
            if ("layout/row_month_of_year_0".equals(tag)) {
              return new RowMonthOfYearBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_month_of_year is invalid. Received: " + tag);
          }
          case  242: {
            if ("layout/row_progress_list_0".equals(tag)) {
              return new RowProgressListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_progress_list is invalid. Received: " + tag);
          }
          case  226: {
            if ("layout/row_file_share_0".equals(tag)) {
              return new RowFileShareBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_file_share is invalid. Received: " + tag);
          }
          case  229: {
            if ("layout/row_header_profile_0".equals(tag)) {
              return new RowHeaderProfileBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_header_profile is invalid. Received: " + tag);
          }
          case  216: {
            if ("layout/row_company_0".equals(tag)) {
              return new RowCompanyBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_company is invalid. Received: " + tag);
          }
          /* pending: the bindings of layouts whose screens aren't in the build (their models are other versions or missing: README's "Files left out", first bullet, and the mapper section); piece DataBinderMapperImpl.7, which named this method
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
          case  238: {
            if ("layout/row_numbered_list_0".equals(tag)) {
              return new RowNumberedListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_numbered_list is invalid. Received: " + tag);
          }
          case  246: {
            if ("layout/row_sign_in_app_0".equals(tag)) {
              return new RowSignInAppBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for row_sign_in_app is invalid. Received: " + tag);
          }
          */
    }
    // Reached for values from 201 to 250 without a case, for example 210, 211 or 212. The null
    // goes out of getDataBinder unchanged.
    return null;
  }

  /**
   * Builds bindings for the indices from 251 to 300 that getDataBinder's case 5 passes in,
   * including 287, the one value above 286. The component parameter is named bindingComponent here
   * and is forwarded unchanged. As in the other helpers, a matching tag constructs the class and a
   * wrong tag throws. An index without a case leaves the switch and returns null.
   */
  private final ViewDataBinding createBindingForInternalId(DataBindingComponent bindingComponent,
      View view, int internalId, Object tag) {
    // This switch has no default label. Values from 288 to 300, among others, leave it without a
    // match.
    switch(internalId) {
      // text_edit_overlay_upload_preview gets 273, and (273 - 1) / 50 = 5 brings it here from the
      // single-View getDataBinder.
      case  273: {
        if ("layout/text_edit_overlay_upload_preview_0".equals(tag)) {
          // This binding class is constructed from an array of root views, so the one view is
          // wrapped in a one-element array. The View[] overload of getDataBinder builds the same
          // class from the caller's own array.
          return new TextEditOverlayUploadPreviewBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for text_edit_overlay_upload_preview is invalid. Received: " + tag);
      }
      case  274: {
        if ("layout/upload_preview_playable_file_preview_0".equals(tag)) {
          return new UploadPreviewPlayableFilePreviewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for upload_preview_playable_file_preview is invalid. Received: " + tag);
      }
      case  275: {
        if ("layout/upload_preview_static_file_preview_0".equals(tag)) {
          return new UploadPreviewStaticFilePreviewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for upload_preview_static_file_preview is invalid. Received: " + tag);
      }
      // sheet_export_log gets 268, so (268 - 1) / 50 = 5.
      case  268: {
        if ("layout/sheet_export_log_0".equals(tag)) {
          return new SheetExportLogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for sheet_export_log is invalid. Received: " + tag);
      }
      case  267: {
        if ("layout/searched_message_view_holder_0".equals(tag)) {
          return new SearchedMessageViewHolderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for searched_message_view_holder is invalid. Received: " + tag);
      }
      // row_two_lines_notification gets 253. The other two-line rows take 251, 252 and 254, each
      // with its own case and tag.
      case  253: {
        if ("layout/row_two_lines_notification_0".equals(tag)) {
          return new RowTwoLinesNotificationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_two_lines_notification is invalid. Received: " + tag);
      }
      case  255: {
        if ("layout/row_user_attribute_0".equals(tag)) {
          return new RowUserAttributeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_user_attribute is invalid. Received: " + tag);
      }
      case  256: {
        if ("layout/row_user_date_0".equals(tag)) {
          return new RowUserDateBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_user_date is invalid. Received: " + tag);
      }
      case  257: {
        if ("layout/row_user_icon_action_0".equals(tag)) {
          return new RowUserIconActionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_user_icon_action is invalid. Received: " + tag);
      }
      case  258: {
        if ("layout/row_user_small_0".equals(tag)) {
          return new RowUserSmallBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_user_small is invalid. Received: " + tag);
      }
      case  259: {
        if ("layout/row_user_two_actions_0".equals(tag)) {
          return new RowUserTwoActionsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_user_two_actions is invalid. Received: " + tag);
      }
      case  260: {
        if ("layout/row_webhook_0".equals(tag)) {
          return new RowWebhookBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_webhook is invalid. Received: " + tag);
      }
      case  276: {
        if ("layout/user_is_typing_0".equals(tag)) {
          return new UserIsTypingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for user_is_typing is invalid. Received: " + tag);
      }
      case  283: {
        if ("layout/view_holder_poll_edit_question_settings_0".equals(tag)) {
          return new ViewHolderPollEditQuestionSettingsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_holder_poll_edit_question_settings is invalid. Received: " + tag);
      }
      case  284: {
        if ("layout/view_holder_sticker_gallery_0".equals(tag)) {
          return new ViewHolderStickerGalleryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_holder_sticker_gallery is invalid. Received: " + tag);
      }
      case  285: {
        if ("layout/view_holder_string_res_0".equals(tag)) {
          return new ViewHolderStringResBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_holder_string_res is invalid. Received: " + tag);
      }
      // Case 287 is written before 286. Since dispatch is by value, placement is free; only the
      // label must match the value put for fragment_crypto_generate.
      case  287: {
        if ("layout/fragment_crypto_generate_0".equals(tag)) {
          return new FragmentCryptoGenerateBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_crypto_generate is invalid. Received: " + tag);
      }
      // view_holder_text_header gets 286, so (286 - 1) / 50 = 5.
      case  286: {
        if ("layout/view_holder_text_header_0".equals(tag)) {
          return new ViewHolderTextHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_holder_text_header is invalid. Received: " + tag);
      }
      case  269: {
        if ("layout/status_row_0".equals(tag)) {
          return new StatusRowBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for status_row is invalid. Received: " + tag);
      }
      // row_two_lines_channel gets 251, the lowest value this helper takes.
      case  251: {
        if ("layout/row_two_lines_channel_0".equals(tag)) {
          return new RowTwoLinesChannelBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_two_lines_channel is invalid. Received: " + tag);
      }
      case  252: {
        if ("layout/row_two_lines_chat_0".equals(tag)) {
          return new RowTwoLinesChatBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_two_lines_chat is invalid. Received: " + tag);
      }
      case  254: {
        if ("layout/row_two_lines_user_0".equals(tag)) {
          return new RowTwoLinesUserBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_two_lines_user is invalid. Received: " + tag);
      }
      /* pending: the bindings of layouts whose screens aren't in the build (their models are other versions or missing: README's "Files left out", first bullet, and the mapper section); piece DataBinderMapperImpl.8
      // This binding class takes an array of root views, so the single view is wrapped in a
      // one-element array. The same id is also handled by the View[] overload of getDataBinder.
      case  265: {
        if ("layout/sc_row_icon_0".equals(tag)) {
          return new ScRowIconBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for sc_row_icon is invalid. Received: " + tag);
      }
      case  266: {
        if ("layout/sc_row_switch_0".equals(tag)) {
          return new ScRowSwitchBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for sc_row_switch is invalid. Received: " + tag);
      }
      case  270: {
        if ("layout/test_custom_actionbar_0".equals(tag)) {
          return new TestCustomActionbarBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for test_custom_actionbar is invalid. Received: " + tag);
      }
        }
      }
      */
    }
    /* piece DataBinderMapperImpl.8's count, from before fragment_crypto_generate took 287
    // Reached for ids in this helper's block that have no case, for example 287 to 300.
    */
    // Reached for ids in this helper's block that have no case, for example 288 to 300.
    return null;
  }

  /* pending: the mappers of the calendar and sorted-list libraries, which the first commit lacks (README's mapper section); piece DataBinderMapperImpl.8
  /**
   * Supplies the mappers of the data binding base adapters, the calendar module and the sorted
   * list adapter module alongside this one. The list capacity of 3 matches the entries added.
   */
  /**
   * Supplies the mapper of the data binding base adapters alongside this one. The list capacity of
   * 1 matches the entries added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on each call. Its capacity of 1 fits the one mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Each call also creates a fresh instance of the base adapters' mapper. That is the one other
    // mapper this method returns for the data binding runtime to consult alongside this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    /* pending: the mappers of the calendar and sorted-list libraries, which the first commit lacks (README's mapper section); piece DataBinderMapperImpl.8
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new de.weldetia.calendar.DataBinderMapperImpl());
    result.add(new de.weldetia.sortedlistbaseadapter.DataBinderMapperImpl());
    */
    return result;
  }

  /**
   * The first call touches BindingKeys and runs its static block, which fills 941 entries. Later
   * calls only read the table.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get runs a binary search over the stored ids and returns null when the id has no
    // entry, for example -1 or 941. No exception is thrown.
    String tmpKey = BindingKeys.keyNames.get(localId);
    // For example, 0 gives "_all" and 922 gives "viewModel". The string comes straight from the
    // table, and no entry is added for an id that is missing.
    return tmpKey;
  }

  /**
   * Single-root-view lookup. An R.layout id not in LAYOUT_ID_MAP returns null at once, without
   * reading the view or its tag. For a mapped id, the tag must be non-null, and the helper picked
   * by the index either builds the binding, throws for a wrong tag, or returns null when it has no
   * case. Example: fragment_chat's id maps to 72; 71 / 50 = 1 picks createLayoutBinding, whose
   * case 72 builds FragmentChatBindingImpl from "layout/fragment_chat_0".
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for a key with no entry, and no put stores 0, so 0 here means
    // the layout id is unmapped.
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    // A mapped layout always gives a positive index, because every put stores a value of 1 or
    // more. Only on this branch is the view touched, so a null view raises NullPointerException
    // only for a mapped layout id.
    if(localizedLayoutId > 0) {
      // The tag is the one set on the inflated root view. The helpers compare it against their
      // expected "folder/name_0" strings.
      final Object tag = view.getTag();
      // A missing tag on a mapped layout throws a plain RuntimeException, unlike the
      // IllegalArgumentException the helpers throw for a wrong tag. A caller catching
      // RuntimeException handles both cases.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // each helper handles one block of 50 internal layout ids
      switch((localizedLayoutId - 1) / 50) {
        // Indices 1 to 50 give 0. The bounds are (1 - 1) / 50 = 0 and (50 - 1) / 50 = 0, while 51
        // gives 1, so a value's block changes exactly at multiples of 50 plus one.
        case 0: {
          return createBindingForLayout(bindingComponent, view, localizedLayoutId, tag);
        }
        // Indices 51 to 100 give 1. Example: endless_view_pager's 53 gives 52 / 50 = 1.
        case 1: {
          return createLayoutBinding(bindingComponent, view, localizedLayoutId, tag);
        }
        // Indices 101 to 150 give 2. Example: fragment_flagged_messages' 103 gives 102 / 50 = 2.
        case 2: {
          return createBindingForLayout2(bindingComponent, view, localizedLayoutId, tag);
        }
        // Indices 151 to 200 give 3. Example: 151 gives 150 / 50 = 3, and 200 gives 199 / 50 = 3.
        case 3: {
          return internalGetViewDataBinding(bindingComponent, view, localizedLayoutId, tag);
        }
        // Indices 201 to 250 give 4. Example: row_title's 250 gives 249 / 50 = 4.
        case 4: {
          return createBinding(bindingComponent, view, localizedLayoutId, tag);
        }
        // Indices 251 to 300 give 5. Example: fragment_crypto_generate's 287 gives 286 / 50 = 5.
        // An index of 301 would give 6, which has no case here, so getDataBinder would return
        // null.
        case 5: {
          return createBindingForInternalId(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached when the layout id is unmapped or its block has no case. Nulls from the helpers are
    // returned directly by the cases above rather than through this line.
    return null;
  }

  /**
   * Multi-root-view lookup. Only index 273, text_edit_overlay_upload_preview, is handled, and its
   * binding takes the array as given. Any other mapped layout returns null here even with a
   * correct tag, and no exception is thrown. An unmapped layout id also returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // This guard runs before views[0] is read, so a null or empty array gives null instead of an
    // exception.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same LAYOUT_ID_MAP lookup as the single-view overload, so the index here matches the
    // case labels of the helpers.
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. Tags on the other views are never compared, and a null
      // first element would raise NullPointerException at this call.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch uses the index directly rather than its block of 50, since it has only one
      // case.
      switch(localizedLayoutId) {
        // 273 comes from the put for text_edit_overlay_upload_preview. The binding receives the
        // caller's whole array, not just the first view.
        case  273: {
          if ("layout/text_edit_overlay_upload_preview_0".equals(tag)) {
            return new TextEditOverlayUploadPreviewBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for text_edit_overlay_upload_preview is invalid. Received: " + tag);
        }
        /* pending: the <merge> rows SCRowIcon and SCRowSwitch inflate, whose bindings no file names (README's mapper section); piece DataBinderMapperImpl.8
        case  265: {
          if ("layout/sc_row_icon_0".equals(tag)) {
            return new ScRowIconBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for sc_row_icon is invalid. Received: " + tag);
        }
        case  266: {
          if ("layout/sc_row_switch_0".equals(tag)) {
            return new ScRowSwitchBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for sc_row_switch is invalid. Received: " + tag);
        }
        */
      }
    }
    // Reached for unmapped layout ids and for every mapped index other than 273. For example,
    // fragment_chat's 72 returns null here even with the tag "layout/fragment_chat_0".
    return null;
  }

  /**
   * Turns a tag string into its R.layout id, or 0 when the tag is null or not in the table. The
   * result is the same kind of id getDataBinder takes as layoutId, so the two chain:
   * "layout/row_month_0" gives row_month's resource id, LAYOUT_ID_MAP turns that into 233, and
   * createBinding builds RowMonthBindingImpl.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning before the lookup means a null tag never touches InnerLayoutIdLookup, so its table
    // is not built on that path. HashMap.get would also return null for a null key that was never
    // stored.
    if (tag == null) {
      return 0;
    }
    // The lookup is exact, including letter case and the folder prefix. "layout/activity_main_0"
    // is found, while "activity_main" or "layout/activity_main_1" gives null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A null result becomes 0, and any other result is unboxed. The null test runs first, so the
    // unboxing never meets null.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holds the table from tag strings to R.layout ids that getLayoutId reads. Its values are
   * resource ids, not the internal indices in LAYOUT_ID_MAP. Several tags of one layout can
   * therefore map to the same id, and the folder variant is chosen later, when a helper sees the
   * tag again.
   */
  private static class InnerLayoutIdLookup {
    /**
     * This sits in a nested static holder, so the table is built the first time InnerLayoutIdLookup
     * itself is touched, not when DataBinderMapperImpl is loaded. The JVM runs the static block
     * below once and makes its writes visible to every thread that reads the field afterwards.
     * Reads therefore need no locking as long as nothing calls put, remove or clear after class
     * initialization. The final modifier only fixes the reference; the map itself stays mutable.
     */
    static final HashMap<String, Integer> sKeys;
    /* piece DataBinderMapperImpl.8's form of the field, with its capacity; the static block below sets it
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(295);
    */

    static {
      // The map is created and filled within this one static block. The puts below number fewer
      // than 295, so with this capacity the map never resizes while it is filled.
      sKeys = new HashMap<String, Integer>(295);
      // The key is the exact tag string, and the value is activity_call's resource id.
      // LAYOUT_ID_MAP turns that id into 4, so this tag ends at case 4 of createBindingForLayout.
      sKeys.put("layout/activity_call_0", de.weldetia.zennolin.R.layout.activity_call);
      sKeys.put("layout/activity_main_0", de.weldetia.zennolin.R.layout.activity_main);
      sKeys.put("layout/fragment_chats_overview_0", de.weldetia.zennolin.R.layout.fragment_chats_overview);
      sKeys.put("layout/fragment_cloud_overview_0", de.weldetia.zennolin.R.layout.fragment_cloud_overview);
      sKeys.put("layout/fragment_cloud_file_info_0", de.weldetia.zennolin.R.layout.fragment_cloud_file_info);
      sKeys.put("layout/activity_topbar_0", de.weldetia.zennolin.R.layout.activity_topbar);
      sKeys.put("layout/activity_upload_preview_0", de.weldetia.zennolin.R.layout.activity_upload_preview);
      sKeys.put("layout/fragment_upload_preview_file_preview_0", de.weldetia.zennolin.R.layout.fragment_upload_preview_file_preview);
      sKeys.put("layout/message_input_without_attachment_0", de.weldetia.zennolin.R.layout.message_input_without_attachment);
      sKeys.put("layout/upload_preview_playable_file_preview_0", de.weldetia.zennolin.R.layout.upload_preview_playable_file_preview);
      sKeys.put("layout/upload_preview_static_file_preview_0", de.weldetia.zennolin.R.layout.upload_preview_static_file_preview);
      sKeys.put("layout/row_user_small_0", de.weldetia.zennolin.R.layout.row_user_small);
      sKeys.put("layout/row_user_date_0", de.weldetia.zennolin.R.layout.row_user_date);
      // "layout/action_item_badge_0" gives action_item_badge's resource id. LAYOUT_ID_MAP maps
      // that id to 1, and case 1 of createBindingForLayout builds ActionItemBadgeBindingImpl. This
      // is the full chain from a tag to a binding.
      sKeys.put("layout/action_item_badge_0", de.weldetia.zennolin.R.layout.action_item_badge);
      sKeys.put("layout/endless_view_pager_0", de.weldetia.zennolin.R.layout.endless_view_pager);
      sKeys.put("layout/file_selector_fragment_0", de.weldetia.zennolin.R.layout.file_selector_fragment);
      sKeys.put("layout/flagged_message_view_holder_0", de.weldetia.zennolin.R.layout.flagged_message_view_holder);
      sKeys.put("layout/fragment_flagged_messages_0", de.weldetia.zennolin.R.layout.fragment_flagged_messages);
      sKeys.put("layout/fragment_login_button_0", de.weldetia.zennolin.R.layout.fragment_login_button);
      sKeys.put("layout/fragment_message_info_0", de.weldetia.zennolin.R.layout.fragment_message_info);
      sKeys.put("layout/fragment_message_likes_0", de.weldetia.zennolin.R.layout.fragment_message_likes);
      sKeys.put("layout/fragment_message_seens_0", de.weldetia.zennolin.R.layout.fragment_message_seens);
      sKeys.put("layout/fragment_search_overview_0", de.weldetia.zennolin.R.layout.fragment_search_overview);
      sKeys.put("layout/searched_message_view_holder_0", de.weldetia.zennolin.R.layout.searched_message_view_holder);
      sKeys.put("layout/fragment_poll_edit_active_0", de.weldetia.zennolin.R.layout.fragment_poll_edit_active);
      sKeys.put("layout/fragment_poll_details_0", de.weldetia.zennolin.R.layout.fragment_poll_details);
      sKeys.put("layout/fragment_poll_results_0", de.weldetia.zennolin.R.layout.fragment_poll_results);
      sKeys.put("layout/polls_base_data_fragment_0", de.weldetia.zennolin.R.layout.polls_base_data_fragment);
      sKeys.put("layout/poll_view_holder_edit_question_answer_0", de.weldetia.zennolin.R.layout.poll_view_holder_edit_question_answer);
      sKeys.put("layout/fragment_edit_poll_question_0", de.weldetia.zennolin.R.layout.fragment_edit_poll_question);
      sKeys.put("layout/fragment_edit_poll_answer_text_0", de.weldetia.zennolin.R.layout.fragment_edit_poll_answer_text);
      sKeys.put("layout/fragment_edit_poll_answer_date_0", de.weldetia.zennolin.R.layout.fragment_edit_poll_answer_date);
      sKeys.put("layout/activity_topbar_progress_0", de.weldetia.zennolin.R.layout.activity_topbar_progress);
      sKeys.put("layout/fragment_register_email_check_0", de.weldetia.zennolin.R.layout.fragment_register_email_check);
      sKeys.put("layout/fragment_upload_preview_list_0", de.weldetia.zennolin.R.layout.fragment_upload_preview_list);
      // This tag's layout maps to 273 in LAYOUT_ID_MAP, the one index the View[] overload of
      // getDataBinder handles.
      sKeys.put("layout/text_edit_overlay_upload_preview_0", de.weldetia.zennolin.R.layout.text_edit_overlay_upload_preview);
      sKeys.put("layout/fragment_upload_preview_image_crop_0", de.weldetia.zennolin.R.layout.fragment_upload_preview_image_crop);
      // The id is boxed once into imageEditLayout and stored under both tags, so both keys hold
      // the same Integer. getLayoutId returns the same number for either tag, and case 168 decides
      // between the landscape and default classes when it sees the tag.
      final Integer imageEditLayout = de.weldetia.zennolin.R.layout.fragment_upload_preview_image_edit;
      // Without this key, getLayoutId would return 0 for a landscape-inflated view of this layout,
      // even though case 168 of internalGetViewDataBinding can bind it.
      sKeys.put("layout-land/fragment_upload_preview_image_edit_0", imageEditLayout);
      sKeys.put("layout/fragment_upload_preview_image_edit_0", imageEditLayout);
      sKeys.put("layout/file_item_0", de.weldetia.zennolin.R.layout.file_item);
      sKeys.put("layout/fragment_login_create_account_0", de.weldetia.zennolin.R.layout.fragment_login_create_account);
      sKeys.put("layout/fragment_register_key_check_0", de.weldetia.zennolin.R.layout.fragment_register_key_check);
      sKeys.put("layout/fragment_register_show_companies_0", de.weldetia.zennolin.R.layout.fragment_register_show_companies);
      sKeys.put("layout/fragment_recycler_paging_0", de.weldetia.zennolin.R.layout.fragment_recycler_paging);
      sKeys.put("layout/row_two_lines_notification_0", de.weldetia.zennolin.R.layout.row_two_lines_notification);
      sKeys.put("layout/fragment_company_extend_membership_0", de.weldetia.zennolin.R.layout.fragment_company_extend_membership);
      sKeys.put("layout/fragment_login_start_0", de.weldetia.zennolin.R.layout.fragment_login_start);
      sKeys.put("layout/fragment_webview_0", de.weldetia.zennolin.R.layout.fragment_webview);
      sKeys.put("layout/login_header_0", de.weldetia.zennolin.R.layout.login_header);
      sKeys.put("layout/layout_bottom_bar_0", de.weldetia.zennolin.R.layout.layout_bottom_bar);
      sKeys.put("layout/progress_bar_0", de.weldetia.zennolin.R.layout.progress_bar);
      sKeys.put("layout/row_active_registration_token_0", de.weldetia.zennolin.R.layout.row_active_registration_token);
      sKeys.put("layout/registertokens_info_fragment_0", de.weldetia.zennolin.R.layout.registertokens_info_fragment);
      sKeys.put("layout/registertokens_fragment_users_0", de.weldetia.zennolin.R.layout.registertokens_fragment_users);
      sKeys.put("layout/row_section_title_0", de.weldetia.zennolin.R.layout.row_section_title);
      sKeys.put("layout/row_share_link_info_0", de.weldetia.zennolin.R.layout.row_share_link_info);
      sKeys.put("layout/view_holder_string_res_0", de.weldetia.zennolin.R.layout.view_holder_string_res);
      sKeys.put("layout/fragment_create_channel_0", de.weldetia.zennolin.R.layout.fragment_create_channel);
      sKeys.put("layout/view_holder_text_header_0", de.weldetia.zennolin.R.layout.view_holder_text_header);
      sKeys.put("layout/row_join_channel_0", de.weldetia.zennolin.R.layout.row_join_channel);
      sKeys.put("layout/fragment_all_channels_0", de.weldetia.zennolin.R.layout.fragment_all_channels);
      sKeys.put("layout/fragment_audio_record_0", de.weldetia.zennolin.R.layout.fragment_audio_record);
      sKeys.put("layout/sheet_export_log_0", de.weldetia.zennolin.R.layout.sheet_export_log);
      sKeys.put("layout/fragment_login_main_0", de.weldetia.zennolin.R.layout.fragment_login_main);
      sKeys.put("layout/placeholder_image_no_results_0", de.weldetia.zennolin.R.layout.placeholder_image_no_results);
      sKeys.put("layout/fragment_login_password_reset_0", de.weldetia.zennolin.R.layout.fragment_login_password_reset);
      sKeys.put("layout/fragment_login_email_0", de.weldetia.zennolin.R.layout.fragment_login_email);
      sKeys.put("layout/fragment_login_denied_0", de.weldetia.zennolin.R.layout.fragment_login_denied);
      // This tag's layout maps to 287, the value above 286, and so reaches
      // createBindingForInternalId.
      sKeys.put("layout/fragment_crypto_generate_0", de.weldetia.zennolin.R.layout.fragment_crypto_generate);
      sKeys.put("layout/login_emoji_chain_view_0", de.weldetia.zennolin.R.layout.login_emoji_chain_view);
      sKeys.put("layout/emoji_chain_dialog_0", de.weldetia.zennolin.R.layout.emoji_chain_dialog);
      sKeys.put("layout/dialog_qr_code_0", de.weldetia.zennolin.R.layout.dialog_qr_code);
      sKeys.put("layout/fragment_new_device_emojis_0", de.weldetia.zennolin.R.layout.fragment_new_device_emojis);
      sKeys.put("layout/row_add_0", de.weldetia.zennolin.R.layout.row_add);
      sKeys.put("layout/row_button_0", de.weldetia.zennolin.R.layout.row_button);
      sKeys.put("layout/fragment_calendar_month_0", de.weldetia.zennolin.R.layout.fragment_calendar_month);
      sKeys.put("layout/fragment_calendar_year_0", de.weldetia.zennolin.R.layout.fragment_calendar_year);
      sKeys.put("layout/fragment_create_event_0", de.weldetia.zennolin.R.layout.fragment_create_event);
      sKeys.put("layout/row_invitation_0", de.weldetia.zennolin.R.layout.row_invitation);
      sKeys.put("layout/row_event_details_0", de.weldetia.zennolin.R.layout.row_event_details);
      sKeys.put("layout/fragment_event_details_0", de.weldetia.zennolin.R.layout.fragment_event_details);
      sKeys.put("layout/dialog_create_fragment_repeat_0", de.weldetia.zennolin.R.layout.dialog_create_fragment_repeat);
      sKeys.put("layout/dialog_create_event_fragment_type_0", de.weldetia.zennolin.R.layout.dialog_create_event_fragment_type);
      sKeys.put("layout/fragment_preferences_account_0", de.weldetia.zennolin.R.layout.fragment_preferences_account);
      sKeys.put("layout/fragment_preferences_email_notifications_0", de.weldetia.zennolin.R.layout.fragment_preferences_email_notifications);
      sKeys.put("layout/fragment_change_password_0", de.weldetia.zennolin.R.layout.fragment_change_password);
      sKeys.put("layout/fragment_main_preference_0", de.weldetia.zennolin.R.layout.fragment_main_preference);
      sKeys.put("layout/layout_device_image_0", de.weldetia.zennolin.R.layout.layout_device_image);
      sKeys.put("layout/row_active_device_0", de.weldetia.zennolin.R.layout.row_active_device);
      sKeys.put("layout/fragment_settings_privacy_0", de.weldetia.zennolin.R.layout.fragment_settings_privacy);
      sKeys.put("layout/fragment_settings_display_0", de.weldetia.zennolin.R.layout.fragment_settings_display);
      sKeys.put("layout/fragment_server_settings_0", de.weldetia.zennolin.R.layout.fragment_server_settings);
      sKeys.put("layout/fragment_share_link_info_0", de.weldetia.zennolin.R.layout.fragment_share_link_info);
      sKeys.put("layout/fragment_contact_details_0", de.weldetia.zennolin.R.layout.fragment_contact_details);
      sKeys.put("layout/fragment_chat_info_0", de.weldetia.zennolin.R.layout.fragment_chat_info);
      sKeys.put("layout/fragment_webhook_upsert_0", de.weldetia.zennolin.R.layout.fragment_webhook_upsert);
      sKeys.put("layout/fragment_webhooks_0", de.weldetia.zennolin.R.layout.fragment_webhooks);
      sKeys.put("layout/row_webhook_0", de.weldetia.zennolin.R.layout.row_webhook);
      sKeys.put("layout/fragment_collaboard_0", de.weldetia.zennolin.R.layout.fragment_collaboard);
      sKeys.put("layout/fragment_collaboards_list_0", de.weldetia.zennolin.R.layout.fragment_collaboards_list);
      sKeys.put("layout/row_collaboard_0", de.weldetia.zennolin.R.layout.row_collaboard);
      sKeys.put("layout/row_files_0", de.weldetia.zennolin.R.layout.row_files);
      sKeys.put("layout/row_header_contact_0", de.weldetia.zennolin.R.layout.row_header_contact);
      sKeys.put("layout/row_user_attribute_0", de.weldetia.zennolin.R.layout.row_user_attribute);
      sKeys.put("layout/fragment_filter_selection_0", de.weldetia.zennolin.R.layout.fragment_filter_selection);
      sKeys.put("layout/row_checkable_simple_text_0", de.weldetia.zennolin.R.layout.row_checkable_simple_text);
      sKeys.put("layout/fragment_notification_types_0", de.weldetia.zennolin.R.layout.fragment_notification_types);
      sKeys.put("layout/fragment_notification_troubleshoot_0", de.weldetia.zennolin.R.layout.fragment_notification_troubleshoot);
      sKeys.put("layout/fragment_preferences_notifications_0", de.weldetia.zennolin.R.layout.fragment_preferences_notifications);
      sKeys.put("layout/row_dnd_0", de.weldetia.zennolin.R.layout.row_dnd);
      sKeys.put("layout/fragment_dnd_create_0", de.weldetia.zennolin.R.layout.fragment_dnd_create);
      sKeys.put("layout/fragment_customize_notification_0", de.weldetia.zennolin.R.layout.fragment_customize_notification);
      sKeys.put("layout/row_notification_sound_0", de.weldetia.zennolin.R.layout.row_notification_sound);
      sKeys.put("layout/row_notification_sound_header_0", de.weldetia.zennolin.R.layout.row_notification_sound_header);
      sKeys.put("layout/fragment_company_info_0", de.weldetia.zennolin.R.layout.fragment_company_info);
      sKeys.put("layout/fragment_company_roles_0", de.weldetia.zennolin.R.layout.fragment_company_roles);
      sKeys.put("layout/activity_chat_0", de.weldetia.zennolin.R.layout.activity_chat);
      sKeys.put("layout/user_is_typing_0", de.weldetia.zennolin.R.layout.user_is_typing);
      sKeys.put("layout/chat_view_holder_message_action_0", de.weldetia.zennolin.R.layout.chat_view_holder_message_action);
      sKeys.put("layout/chat_actionbar_0", de.weldetia.zennolin.R.layout.chat_actionbar);
      sKeys.put("layout/chat_message_bubble_include_0", de.weldetia.zennolin.R.layout.chat_message_bubble_include);
      sKeys.put("layout/chat_message_status_0", de.weldetia.zennolin.R.layout.chat_message_status);
      sKeys.put("layout/fragment_chat_0", de.weldetia.zennolin.R.layout.fragment_chat);
      sKeys.put("layout/dialog_message_delete_0", de.weldetia.zennolin.R.layout.dialog_message_delete);
      sKeys.put("layout/activity_login_decision_result_0", de.weldetia.zennolin.R.layout.activity_login_decision_result);
      sKeys.put("layout/fragment_recycler_0", de.weldetia.zennolin.R.layout.fragment_recycler);
      sKeys.put("layout/fragment_text_viewer_0", de.weldetia.zennolin.R.layout.fragment_text_viewer);
      sKeys.put("layout/placeholder_0", de.weldetia.zennolin.R.layout.placeholder);
      sKeys.put("layout/dialog_number_input_0", de.weldetia.zennolin.R.layout.dialog_number_input);
      sKeys.put("layout/activity_qrcode_scanner_0", de.weldetia.zennolin.R.layout.activity_qrcode_scanner);
      sKeys.put("layout/activity_start_0", de.weldetia.zennolin.R.layout.activity_start);
      sKeys.put("layout/fragment_about_0", de.weldetia.zennolin.R.layout.fragment_about);
      sKeys.put("layout/dialog_sc_text_input_0", de.weldetia.zennolin.R.layout.dialog_sc_text_input);
      sKeys.put("layout/activity_fab_0", de.weldetia.zennolin.R.layout.activity_fab);

      // One id, three tags. getLayoutId gives the same number for the sw600dp, land and default
      // tags of this layout, and case 151 of internalGetViewDataBinding tells them apart.
      final Integer sendLocationLayout = de.weldetia.zennolin.R.layout.fragment_send_location_mapbox;
      // This key covers views inflated from the sw600dp folder. Without it, getLayoutId would
      // return 0 for their tag even though case 151 can bind them.
      sKeys.put("layout-sw600dp/fragment_send_location_mapbox_0", sendLocationLayout);
      sKeys.put("layout-land/fragment_send_location_mapbox_0", sendLocationLayout);
      sKeys.put("layout/fragment_send_location_mapbox_0", sendLocationLayout);
      sKeys.put("layout/mapbox_map_0", de.weldetia.zennolin.R.layout.mapbox_map);
      sKeys.put("layout/fragment_voip_test_0", de.weldetia.zennolin.R.layout.fragment_voip_test);
      sKeys.put("layout/call_running_0", de.weldetia.zennolin.R.layout.call_running);
      sKeys.put("layout/hex_string_dialog_0", de.weldetia.zennolin.R.layout.hex_string_dialog);
      // row_changelog_header's id is stored under its landscape and default tags. Case 209 of
      // createBinding picks the class from the tag.
      final Integer changelogHeaderLayout = de.weldetia.zennolin.R.layout.row_changelog_header;
      sKeys.put("layout-land/row_changelog_header_0", changelogHeaderLayout);
      sKeys.put("layout/row_changelog_header_0", changelogHeaderLayout);
      sKeys.put("layout/row_info_card_0", de.weldetia.zennolin.R.layout.row_info_card);
      sKeys.put("layout/row_multi_choice_0", de.weldetia.zennolin.R.layout.row_multi_choice);
      sKeys.put("layout/row_selection_header_0", de.weldetia.zennolin.R.layout.row_selection_header);
      sKeys.put("layout/row_title_0", de.weldetia.zennolin.R.layout.row_title);
      sKeys.put("layout/status_row_0", de.weldetia.zennolin.R.layout.status_row);
      sKeys.put("layout/row_events_showall_filter_0", de.weldetia.zennolin.R.layout.row_events_showall_filter);
      // row_month's id is stored under two tags, matching the two classes in case 233 of
      // createBinding. row_month_of_year, next, has only its default tag.
      final Integer monthRowLayout = de.weldetia.zennolin.R.layout.row_month;
      sKeys.put("layout-land/row_month_0", monthRowLayout);
      sKeys.put("layout/row_month_0", monthRowLayout);
      sKeys.put("layout/row_month_of_year_0", de.weldetia.zennolin.R.layout.row_month_of_year);
      sKeys.put("layout/row_progress_list_0", de.weldetia.zennolin.R.layout.row_progress_list);
      sKeys.put("layout/row_two_lines_channel_0", de.weldetia.zennolin.R.layout.row_two_lines_channel);
      sKeys.put("layout/row_two_lines_chat_0", de.weldetia.zennolin.R.layout.row_two_lines_chat);
      sKeys.put("layout/row_two_lines_user_0", de.weldetia.zennolin.R.layout.row_two_lines_user);
      sKeys.put("layout/row_file_share_0", de.weldetia.zennolin.R.layout.row_file_share);
      sKeys.put("layout/row_header_profile_0", de.weldetia.zennolin.R.layout.row_header_profile);
      sKeys.put("layout/row_company_0", de.weldetia.zennolin.R.layout.row_company);
      sKeys.put("layout/fragment_crypto_generate_key_0", de.weldetia.zennolin.R.layout.fragment_crypto_generate_key);
      sKeys.put("layout/layout_qr_scanner_preview_0", de.weldetia.zennolin.R.layout.layout_qr_scanner_preview);
      sKeys.put("layout/fragment_unknown_device_0", de.weldetia.zennolin.R.layout.fragment_unknown_device);
      sKeys.put("layout/row_chat_signature_status_0", de.weldetia.zennolin.R.layout.row_chat_signature_status);
      sKeys.put("layout/dialog_chat_access_signature_info_0", de.weldetia.zennolin.R.layout.dialog_chat_access_signature_info);
      sKeys.put("layout/view_holder_poll_edit_question_settings_0", de.weldetia.zennolin.R.layout.view_holder_poll_edit_question_settings);
      sKeys.put("layout/poll_viewholder_answer_details_header_0", de.weldetia.zennolin.R.layout.poll_viewholder_answer_details_header);
      sKeys.put("layout/fragment_channel_advanced_settings_0", de.weldetia.zennolin.R.layout.fragment_channel_advanced_settings);
      sKeys.put("layout/dialog_channel_invitation_0", de.weldetia.zennolin.R.layout.dialog_channel_invitation);
      sKeys.put("layout/dialog_fragment_share_link_generation_0", de.weldetia.zennolin.R.layout.dialog_fragment_share_link_generation);
      sKeys.put("layout/view_holder_sticker_gallery_0", de.weldetia.zennolin.R.layout.view_holder_sticker_gallery);
      sKeys.put("layout/fragment_register_password_check_0", de.weldetia.zennolin.R.layout.fragment_register_password_check);
      sKeys.put("layout/row_user_icon_action_0", de.weldetia.zennolin.R.layout.row_user_icon_action);
      sKeys.put("layout/row_user_two_actions_0", de.weldetia.zennolin.R.layout.row_user_two_actions);
      sKeys.put("layout/fragment_map_view_mapbox_0", de.weldetia.zennolin.R.layout.fragment_map_view_mapbox);
      sKeys.put("layout/map_info_window_0", de.weldetia.zennolin.R.layout.map_info_window);
      // Each key in this block begins with a folder and ends in "_0", the same strings the helpers
      // compare. A tag found here, passed to getDataBinder along with the returned id, therefore
      // reaches a case that tests that very string.
      sKeys.put("layout/map_info_window_avatar_0", de.weldetia.zennolin.R.layout.map_info_window_avatar);
      /* pending: the bindings of layouts whose screens aren't in the build (their models are other versions or missing: README's "Files left out", first bullet, and the mapper section); piece DataBinderMapperImpl.9, which named the holder and its map
  // Maps layout tags to layout resource ids.
  private static class LayoutTagIds {
    /**
     * This sits in a nested static holder, so the table is built the first time LayoutTagIds
     * itself is touched, not when DataBinderMapperImpl is loaded. The JVM runs the static block
     * below once and makes its writes visible to every thread that reads the field afterwards.
     * Reads therefore need no locking as long as nothing calls put, remove or clear after class
     * initialization. The final modifier only fixes the reference; the map itself stays mutable.
     */
      /* pending: the bindings of layouts whose screens aren't in the build (their models are other versions or missing: README's "Files left out", first bullet, and the mapper section); piece DataBinderMapperImpl.9
    static final HashMap<String, Integer> layoutTags;

    static {
      // The capacity argument matches the number of put calls below, which is 295. HashMap rounds
      // it up to a table of 512 buckets, and with the default 0.75 load factor it resizes only
      // after 384 entries. So all 295 entries go in without a rehash, and about 89 more could be
      // added before one happens. If the list grows past 384, raise this number to keep the single
      // allocation.
      layoutTags = new HashMap<String, Integer>(295);
      // Each key is the resource folder, a slash, the layout file name and the trailing "_0",
      // exactly as they appear in the tag being looked up. The value is the R.layout id with that
      // same file name. The order of these put calls does not affect lookups because HashMap keeps
      // no order. Keys must stay unique: a second put with the same key silently replaces the
      // first value, and the entry count no longer matches the capacity above.
      layoutTags.put("layout/fragment_crypto_password_input_0", de.weldetia.zennolin.R.layout.fragment_crypto_password_input);
      layoutTags.put("layout/fragment_sticker_gallery_0", de.weldetia.zennolin.R.layout.fragment_sticker_gallery);
      layoutTags.put("layout/row_numbered_list_0", de.weldetia.zennolin.R.layout.row_numbered_list);
      layoutTags.put("layout/row_sign_in_app_0", de.weldetia.zennolin.R.layout.row_sign_in_app);
      layoutTags.put("layout/sc_row_icon_0", de.weldetia.zennolin.R.layout.sc_row_icon);
      layoutTags.put("layout/sc_row_switch_0", de.weldetia.zennolin.R.layout.sc_row_switch);
      layoutTags.put("layout/test_custom_actionbar_0", de.weldetia.zennolin.R.layout.test_custom_actionbar);
      // This is the last entry. The count of put calls from the top of this block down to here
      // must stay equal to the capacity passed to the constructor if that sizing is to stay exact.
      */
    }
  }

  /**
   * Maps binding-variable ids 0 to 940 to their names for convertBrIdToString. Being a nested
   * holder, it runs its puts on the first call of that method, not when the outer class loads.
   * Nothing in the shown code writes to keyNames after the static block, so reads that follow it
   * see the whole table.
   */
  private static class BindingKeys {
    /**
     * A capacity of 941 matches the ids 0 to 940, so the backing arrays hold every entry without
     * growing during initialization.
     */
    static final SparseArray<String> keyNames = new SparseArray<String>(941);

    static {
      // addFirstKeys must run before fillKeyNames. Its ids are the lowest, and SparseArray.put
      // with a key larger than every stored key appends at the end. Inserting smaller keys
      // afterwards would shift the stored entries on each put.
      addFirstKeys();
      // fillKeyNames starts at 500, one above 499, the last id addFirstKeys writes. Its puts
      // therefore also land after every stored key.
      fillKeyNames();
    }

    /**
     * Writes ids 0 to 499 in ascending order. Each put's key is one above the previous, so each
     * lands at the end of the arrays.
     */
    private static void addFirstKeys() {
      // Local alias to the shared static table. Entries written here are visible through
      // BindingKeys.keyNames.
      SparseArray<String> keys = BindingKeys.keyNames;
      // In androidx data binding, id 0 is BR._all, the id that stands for every property at once.
      // convertBrIdToString(0) returns "_all".
      keys.put(0, "_all");
      keys.put(1, "aboutText");
      keys.put(2, "acceptButtonEnabled");
      keys.put(3, "acceptButtonIcon");
      keys.put(4, "acceptButtonVisibility");
      keys.put(5, "accountStatusString");
      keys.put(6, "accountValidityDate");
      keys.put(7, "accountValidityDay");
      keys.put(8, "accountValidityLimited");
      keys.put(9, "accountValiditySubtext");
      keys.put(10, "accountValidityTimeOfDay");
      keys.put(11, "actionButtonDrawable");
      keys.put(12, "actionButtonEnabled");
      keys.put(13, "actionButtonVisibility");
      keys.put(14, "actionEnabled");
      keys.put(15, "actionHandler");
      keys.put(16, "actionItemBadgeModel");
      keys.put(17, "actionModel");
      keys.put(18, "actionString");
      keys.put(19, "actions");
      keys.put(20, "activateButtonEnabled");
      keys.put(21, "activateButtonEnabledWithProgress");
      keys.put(22, "activateButtonText");
      keys.put(23, "active");
      keys.put(24, "activeDevicesVisibility");
      keys.put(25, "activeVisibility");
      keys.put(26, "actualTimeText");
      keys.put(27, "addEndVisibility");
      keys.put(28, "advancedApiURLChecked");
      keys.put(29, "advancedApiURLText");
      keys.put(30, "advancedGroupVisibility");
      keys.put(31, "advancedPushURLChecked");
      keys.put(32, "advancedPushURLText");
      keys.put(33, "advancedSettingsVisibility");
      keys.put(34, "allDay");
      keys.put(35, "animatedVisibility");
      keys.put(36, "answer");
      keys.put(37, "answerAlpha");
      keys.put(38, "answerDrawableTintAttr");
      keys.put(39, "answerLimit");
      keys.put(40, "answerLimitAsString");
      keys.put(41, "answerLimitEnabled");
      keys.put(42, "answerLimitErrorRes");
      keys.put(43, "answerMessage");
      keys.put(44, "answerModel");
      keys.put(45, "answerSenderTextAppearanceAttr");
      keys.put(46, "answerSeparatorBackground");
      keys.put(47, "answerTextAppearanceAttr");
      keys.put(48, "answerVisibility");
      keys.put(49, "anyDaySelected");
      keys.put(50, "apiUrl");
      keys.put(51, "appBarModel");
      keys.put(52, "appBarSubTitle");
      keys.put(53, "appBarTitle");
      keys.put(54, "appRestrictionProxyEnabled");
      keys.put(55, "appbarShown");
      keys.put(56, "applyEnabled");
      keys.put(57, "appointment");
      keys.put(58, "archiveChatVisibility");
      keys.put(59, "artworkMissing");
      keys.put(60, "aspectRatio");
      keys.put(61, "audioFileLoaded");
      keys.put(62, "audioLengthString");
      keys.put(63, "audioPlaying");
      keys.put(64, "authRequestState");
      keys.put(65, "authenticationChecked");
      keys.put(66, "autoDownloadEnabled");
      keys.put(67, "autoLink");
      keys.put(68, "autoLockSubtext");
      keys.put(69, "backgroundProfileImageVisibility");
      keys.put(70, "backstackCount");
      keys.put(71, "badge");
      keys.put(72, "badgeBackground");
      keys.put(73, "badgeVisibility");
      keys.put(74, "bannerButtonText");
      keys.put(75, "bannerText");
      keys.put(76, "bannerTextRes");
      keys.put(77, "bannerVisibility");
      keys.put(78, "baseTime");
      keys.put(79, "baseURLChecked");
      keys.put(80, "baseURLText");
      keys.put(81, "baseUrlEnabled");
      keys.put(82, "bitmap");
      keys.put(83, "bottomSheetDragHandle");
      keys.put(84, "broadcast");
      keys.put(85, "brushColor");
      keys.put(86, "brushThickness");
      keys.put(87, "bubbleBackgroundVisibility");
      keys.put(88, "bubbleDrawable");
      keys.put(89, "bubbleTextAppearanceAttr");
      keys.put(90, "bubbleTextColorAttr");
      keys.put(91, "bubbleTintColorAttr");
      keys.put(92, "bubbleUserTextAppearanceAttr");
      keys.put(93, "buttonEnabled");
      keys.put(94, "buttonText");
      keys.put(95, "buttonTextRes");
      keys.put(96, "buttonVisibility");
      keys.put(97, "cInv");
      keys.put(98, "calendarSettingsVisibility");
      keys.put(99, "callButtonVisibility");
      keys.put(100, "callStatus");
      keys.put(101, "callViewModel");
      keys.put(102, "callerName");
      keys.put(103, "cameraController");
      keys.put(104, "cameraGrid");
      keys.put(105, "cameraMode");
      keys.put(106, "canChangeImage");
      keys.put(107, "canEdit");
      keys.put(108, "canEditProfileVisibility");
      keys.put(109, "canInvite");
      keys.put(110, "canRedo");
      keys.put(111, "canUserGetAdded");
      keys.put(112, "captureButtonDrawable");
      keys.put(113, "cellularDownloadSettings");
      keys.put(114, "cellularUploadSize");
      keys.put(115, "changeImageButtonVisibility");
      keys.put(116, "changePinCodeVisibility");
      keys.put(117, "channel");
      keys.put(118, "channelButNotFederal");
      keys.put(119, "channelDescriptionVisibility");
      keys.put(120, "channelImage");
      keys.put(121, "channelInvitableText");
      keys.put(122, "channelName");
      keys.put(123, "channelNameErrorRes");
      keys.put(124, "channelOrConversation");
      keys.put(125, "channelType");
      keys.put(126, "channelTypeDescription");
      keys.put(127, "channelTypeDescriptionVisibility");
      keys.put(128, "channelTypeIcon");
      keys.put(129, "channelTypeText");
      keys.put(130, "channelTypeVisibility");
      keys.put(131, "channelVisibility");
      keys.put(132, "channelWritableText");
      keys.put(133, "chat");
      keys.put(134, "chatButtonVisibility");
      keys.put(135, "chatDescription");
      keys.put(136, "chatID");
      keys.put(137, "chatImageModel");
      keys.put(138, "chatInfoUiModel");
      keys.put(139, "chatName");
      keys.put(140, "chatNameVisibility");
      keys.put(141, "chatNotificationsButtonVisibility");
      keys.put(142, "chatType");
      keys.put(143, "checkButtonEnabled");
      keys.put(144, "checkButtonEnabledWithProgress");
      keys.put(145, "checkButtonText");
      keys.put(146, "checked");
      keys.put(147, "checkedVisibility");
      keys.put(148, "checkmarksVisibility");
      keys.put(149, "chipText");
      keys.put(150, "circleResource");
      keys.put(151, "clickEnabled");
      keys.put(152, "clickListener");
      keys.put(153, "cloudTargetChecked");
      keys.put(154, "code");
      keys.put(155, "collaboardRowVisibility");
      keys.put(156, "colorPickerVisibility");
      keys.put(157, "company");
      keys.put(158, "companyModel");
      keys.put(159, "confirmButtonEnabled");
      keys.put(160, "confirmButtonEnabledWithProgress");
      keys.put(161, "confirmButtonText");
      keys.put(162, "confirmText");
      keys.put(163, "confirmVisibility");
      keys.put(164, "constraintID");
      keys.put(165, "contactContainerVisibility");
      keys.put(166, "contactVisibility");
      keys.put(167, "content");
      keys.put(168, "contentDeleted");
      keys.put(169, "contentType");
      keys.put(170, "conversation");
      keys.put(171, "count");
      keys.put(172, "create");
      keys.put(173, "createButtonEnabled");
      keys.put(174, "createButtonText");
      keys.put(175, "createEnabled");
      keys.put(176, "created");
      keys.put(177, "createdOn");
      keys.put(178, "creation");
      keys.put(179, "creationString");
      keys.put(180, "cropVisibility");
      keys.put(181, "croppingEnabled");
      keys.put(182, "cryptoPassword");
      keys.put(183, "cryptoProperties");
      keys.put(184, "currentDeviceVisibility");
      keys.put(185, "currentIntProgress");
      keys.put(186, "currentNightModeString");
      keys.put(187, "currentPasswordLoginText");
      keys.put(188, "currentPosition");
      keys.put(189, "currentProgress");
      keys.put(190, "currentThemeString");
      keys.put(191, "currentUserID");
      keys.put(192, "currentlyHasFiles");
      keys.put(193, "cursorPosition");
      keys.put(194, "cursorToEnd");
      keys.put(195, "daily");
      keys.put(196, "darkModeStatusText");
      keys.put(197, "data");
      keys.put(198, "date");
      keys.put(199, "dateBubbleVisibility");
      keys.put(200, "dateChipVisibility");
      keys.put(201, "dateDefaultRangeText");
      keys.put(202, "dateLongRangeText");
      keys.put(203, "day");
      keys.put(204, "days");
      keys.put(205, "daysWithEvents");
      keys.put(206, "debugVisibility");
      keys.put(207, "declineButtonEnabled");
      keys.put(208, "declineButtonVisibility");
      keys.put(209, "deleteAccountVisibility");
      keys.put(210, "deleteAfterSuccess");
      keys.put(211, "deleteChatVisibility");
      keys.put(212, "deleted");
      keys.put(213, "description");
      keys.put(214, "descriptionColorAttr");
      keys.put(215, "descriptionText");
      keys.put(216, "descriptionTextStyle");
      keys.put(217, "descriptionVisibility");
      keys.put(218, "detailsVisibility");
      keys.put(219, "devModeActivated");
      keys.put(220, "deviceID");
      keys.put(221, "deviceName");
      keys.put(222, "deviceProgress");
      keys.put(223, "deviceText");
      keys.put(224, "disableCameraButtonBackgroundTint");
      keys.put(225, "disableCameraButtonEnabled");
      keys.put(226, "disableCameraButtonVisibility");
      keys.put(227, "displayButton");
      keys.put(228, "displayOrderStatusText");
      keys.put(229, "done");
      keys.put(230, "dotsAnimation");
      keys.put(231, "downloadURL");
      keys.put(232, "downloadVisibility");
      keys.put(233, "downloads");
      keys.put(234, "drawableRes");
      keys.put(235, "durationText");
      keys.put(236, "durationVisibility");
      keys.put(237, "editChatLabelText");
      keys.put(238, "editChatVisibility");
      keys.put(239, "editImageVisibility");
      keys.put(240, "editMode");
      keys.put(241, "editTextTypeFace");
      keys.put(242, "editTimeText");
      keys.put(243, "editorName");
      keys.put(244, "editorVisibility");
      keys.put(245, "email");
      keys.put(246, "emailAddress");
      keys.put(247, "emailErrorText");
      keys.put(248, "emailNewDevicesVisibility");
      keys.put(249, "emailProgress");
      keys.put(250, "emailRepeat");
      keys.put(251, "emailRepeatErrorText");
      keys.put(252, "emailText");
      keys.put(253, "emailValidationIcon");
      keys.put(254, "emailValidationWarningVisibility");
      keys.put(255, "emojis");
      keys.put(256, "emojisButtonVisibility");
      keys.put(257, "emojisModel");
      keys.put(258, "enabled");
      keys.put(259, "encrypted");
      keys.put(260, "encryptionEnabled");
      keys.put(261, "encryptionEnabledStringRes");
      keys.put(262, "encryptionKeyExisting");
      keys.put(263, "encryptionRowVisibility");
      keys.put(264, "encryptionText");
      keys.put(265, "encryptionVisibility");
      keys.put(266, "end");
      keys.put(267, "endAdded");
      keys.put(268, "endColor");
      keys.put(269, "endDate");
      keys.put(270, "endDateString");
      keys.put(271, "endDateTextColor");
      keys.put(272, "endDateVisibility");
      keys.put(273, "endDetails");
      keys.put(274, "endInstance");
      keys.put(275, "endInstant");
      keys.put(276, "endSet");
      keys.put(277, "endString");
      keys.put(278, "endTime");
      keys.put(279, "endTimeError");
      keys.put(280, "endTimeString");
      keys.put(281, "endTimeTextColor");
      keys.put(282, "endTimeVisibility");
      keys.put(283, "endValid");
      keys.put(284, "error");
      keys.put(285, "errorText");
      keys.put(286, "errorTextVisibility");
      keys.put(287, "errorVisibility");
      keys.put(288, "event");
      keys.put(289, "eventID");
      keys.put(290, "eventRepeat");
      keys.put(291, "eventRepeatDaily");
      keys.put(292, "eventRepeatMonthly");
      keys.put(293, "eventRepeatNever");
      keys.put(294, "eventRepeatText");
      keys.put(295, "eventRepeatVisibility");
      keys.put(296, "eventRepeatWeekly");
      keys.put(297, "eventRepeatWithDateText");
      keys.put(298, "eventRepeatYearly");
      keys.put(299, "eventType");
      keys.put(300, "eventTypeChannel");
      keys.put(301, "eventTypeCompany");
      keys.put(302, "eventTypePersonal");
      keys.put(303, "eventTypeText");
      keys.put(304, "existsLocal");
      keys.put(305, "existsLocalVisibility");
      keys.put(306, "expiry");
      keys.put(307, "expiryString");
      keys.put(308, "exportButtonText");
      keys.put(309, "exportEnabled");
      keys.put(310, "extendMembershipEnabled");
      keys.put(311, "extension");
      keys.put(312, "fabIcon");
      keys.put(313, "fabVisibility");
      keys.put(314, "failed");
      keys.put(315, "favorite");
      keys.put(316, "favoriteButtonVisibility");
      keys.put(317, "favoriteVisibility");
      keys.put(318, "federalChannel");
      keys.put(319, "federalConnectVisibility");
      keys.put(320, "federalRoomServerStatus");
      keys.put(321, "federated");
      keys.put(322, "federatedBadgeVisibility");
      keys.put(323, "federatedBadgeVisible");
      keys.put(324, "federatedChannel");
      keys.put(325, "file");
      keys.put(326, "fileMode");
      keys.put(327, "fileSizeVisibility");
      keys.put(328, "fileType");
      keys.put(329, "fileTypeIcon");
      keys.put(330, "fileTypeText");
      keys.put(331, "fileTypeVisibility");
      keys.put(332, "fileValidToForward");
      keys.put(333, "filesAdapter");
      keys.put(334, "filesRecyclerViewVisibility");
      keys.put(335, "filterModel");
      keys.put(336, "fingerprintVisibility");
      keys.put(337, "firstButtonText");
      keys.put(338, "firstButtonVisibility");
      keys.put(339, "firstEnteredPin");
      keys.put(340, "flagged");
      keys.put(341, "flaggedMessagesCount");
      keys.put(342, "flaggedMessagesRowVisibility");
      keys.put(343, "flaggedVisibility");
      keys.put(344, "flashButtonIcon");
      keys.put(345, "flashButtonVisibility");
      keys.put(346, "flashMode");
      keys.put(347, "flashSupported");
      keys.put(348, "flavour");
      keys.put(349, "folder");
      keys.put(350, "font");
      keys.put(351, "formattedHTMLString");
      keys.put(352, "forwardVisibility");
      keys.put(353, "fragment");
      keys.put(354, "friday");
      keys.put(355, "from");
      keys.put(356, "fullName");
      keys.put(357, "generalChecked");
      keys.put(358, "googlePushRegistrationStatus");
      keys.put(359, "handler");
      keys.put(360, "hasAnimatedImage");
      keys.put(361, "hasEdits");
      keys.put(362, "hasFrontCamera");
      keys.put(363, "hasKey");
      keys.put(364, "hasLocation");
      keys.put(365, "hasPermissionToContact");
      keys.put(366, "hasProgress");
      keys.put(367, "hasShares");
      keys.put(368, "havingMembersWithoutKey");
      keys.put(369, "havingText");
      keys.put(370, "header");
      keys.put(371, "headerImageVisibility");
      keys.put(372, "headerModel");
      keys.put(373, "helpEnabled");
      keys.put(374, "helpVisibility");
      keys.put(375, "hidden");
      keys.put(376, "hiddenVisibility");
      keys.put(377, "hideForwardButton");
      keys.put(378, "hideMoreButton");
      keys.put(379, "highlight");
      keys.put(380, "hintText");
      keys.put(381, "homeupIconRes");
      keys.put(382, "icon");
      keys.put(383, "iconID");
      keys.put(384, "iconTint");
      keys.put(385, "iconVisibility");
      keys.put(386, "imageEditText");
      keys.put(387, "imageModel");
      keys.put(388, "imageResource");
      keys.put(389, "imageSource");
      keys.put(390, "imageUrl");
      keys.put(391, "imageVisibility");
      keys.put(392, "imeActionLabel");
      keys.put(393, "inProgress");
      keys.put(394, "incomingVisibility");
      keys.put(395, "indeterminateProgressBarVisibility");
      keys.put(396, "inputEnabled");
      keys.put(397, "inputErrorText");
      keys.put(398, "inputHint");
      keys.put(399, "inputMode");
      keys.put(400, "invitablePermission");
      keys.put(401, "invitationsEnabled");
      keys.put(402, "invitationsSubText");
      keys.put(403, "invitationsVisibility");
      keys.put(404, "invitePermission");
      keys.put(405, "inviteProtected");
      keys.put(406, "inviteProtectedVisibility");
      keys.put(407, "inviteUserVisibility");
      keys.put(408, "inviteVisibility");
      keys.put(409, "invitedChannelIDs");
      keys.put(410, "invitedUserIDs");
      keys.put(411, "invitesLabelVisibility");
      keys.put(412, "invitesText");
      keys.put(413, "invitesVisibility");
      keys.put(414, "ipAddress");
      keys.put(415, "isActive");
      keys.put(416, "isFingerprint");
      keys.put(417, "isGooglePushRegistered");
      keys.put(418, "isInAppPushEnabled");
      keys.put(419, "isNotificationEnabledCalendarEvents");
      keys.put(420, "isNotificationEnabledChannelInvitations");
      keys.put(421, "isNotificationEnabledChannels");
      keys.put(422, "isNotificationEnabledConversations");
      keys.put(423, "isNotificationEnabledGroupConversations");
      keys.put(424, "isNotificationEnabledMembershipExpiry");
      keys.put(425, "isNotificationEnabledMembershipRequests");
      keys.put(426, "isNotificationEnabledNewDevices");
      keys.put(427, "isNotificationEnabledOther");
      keys.put(428, "isNotificationEnabledPolls");
      keys.put(429, "isPinCodeChangeable");
      keys.put(430, "isPinCodeEnabled");
      keys.put(431, "isPushCensored");
      keys.put(432, "isPushNotificationsEnabled");
      keys.put(433, "isSocketServiceRunning");
      keys.put(434, "itemCount");
      keys.put(435, "key");
      keys.put(436, "keyErrorText");
      keys.put(437, "keyExpirationTimeSubtext");
      keys.put(438, "keyboardOpened");
      keys.put(439, "labelVisibility");
      keys.put(440, "landscapeEnabled");
      keys.put(441, "lastLogin");
      keys.put(442, "lastModified");
      keys.put(443, "lastRequest");
      keys.put(444, "layerSelectionFABVisibility");
      keys.put(445, "leadingIcon");
      keys.put(446, "lease");
      keys.put(447, "leaveCompanyEnabled");
      keys.put(448, "leaveVisibility");
      keys.put(449, "liked");
      keys.put(450, "likes");
      keys.put(451, "limitEnabled");
      keys.put(452, "limitTimeEnd");
      keys.put(453, "limitTimeStart");
      keys.put(454, "lineMode");
      keys.put(455, "linkActive");
      keys.put(456, "linkActiveText");
      keys.put(457, "linkGeneration");
      keys.put(458, "linkInfoVisibility");
      keys.put(459, "linkRowVisibility");
      keys.put(460, "linkVisibility");
      keys.put(461, "listener");
      keys.put(462, "liveLocationInfoVisibility");
      keys.put(463, "liveLocationModeActive");
      keys.put(464, "liveLocationStatusText");
      keys.put(465, "liveLocationTitle");
      keys.put(466, "liveLocationTitleVisibility");
      keys.put(467, "loading");
      keys.put(468, "loadingContactButtons");
      keys.put(469, "loadingIndicatorVisibility");
      keys.put(470, "loadingVisibility");
      keys.put(471, "localTargetChecked");
      keys.put(472, "location");
      keys.put(473, "locationClickListener");
      keys.put(474, "locationIVVisibility");
      keys.put(475, "locationShareLabelText");
      keys.put(476, "locationToSend");
      keys.put(477, "locationUnavailable");
      keys.put(478, "locationVisibility");
      keys.put(479, "logLevelString");
      keys.put(480, "loginDeviceButtonVisibility");
      keys.put(481, "loginDeviceButtonVisible");
      keys.put(482, "loginEmailButtonVisibility");
      keys.put(483, "loginEmailButtonVisible");
      keys.put(484, "loginOAuthButtonVisibility");
      keys.put(485, "loginOAuthButtonVisible");
      keys.put(486, "loginPasswordButtonEnabled");
      keys.put(487, "loginPasswordButtonVisibility");
      keys.put(488, "loginPasswordButtonVisible");
      keys.put(489, "loginPasswordText");
      keys.put(490, "loginViewModel");
      keys.put(491, "logo");
      keys.put(492, "logoBackgroundColor");
      keys.put(493, "logoVisibility");
      keys.put(494, "logoVisible");
      keys.put(495, "manager");
      keys.put(496, "mapUIModel");
      keys.put(497, "mapVisibility");
      keys.put(498, "maxLines");
      // 499 is the last id this method writes. The next one, 500, comes from fillKeyNames, so the
      // ids run on without a gap or a repeat across the two methods.
      keys.put(499, "maxSelectionReached");
    }

    /**
     * Writes ids 500 to 940 directly through the field rather than through a local alias. Both
     * refer to the same SparseArray, so the result is the same.
     */
    private static void fillKeyNames() {
      // The first id here, 500, follows 499 from addFirstKeys. convertBrIdToString(500) returns
      // "maxTimeText".
      keyNames.put(500, "maxTimeText");

      keyNames.put(501, "mediaDimension");

      keyNames.put(502, "megolmDevSettingsVisibility");

      keyNames.put(503, "megolmVisibility");

      keyNames.put(504, "memberCount");

      keyNames.put(505, "membersDividerVisible");

      keyNames.put(506, "membersSubText");

      keyNames.put(507, "membersText");

      keyNames.put(508, "membersVisibility");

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

      // The lookup goes by id only, so the text of a name has no bearing on where its entry sits.
      // convertBrIdToString(821) returns this string, whatever its spelling.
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

      // Id 922 is "viewModel" and 923, next, is "viewmodel". The names differ only in letter case,
      // but their ids differ, so both entries coexist and each id returns its own spelling.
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

      // 940 is the highest id and the 941st entry. convertBrIdToString(941) finds nothing and
      // returns null.
      keyNames.put(940, "year");
    }
  }
}
