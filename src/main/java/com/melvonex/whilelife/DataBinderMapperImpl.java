/*
 * Translates between layout resource ids, layout tag strings and binding variable names, and
 * builds the binding object for a tagged root view. Each layout resource id is paired in
 * INTERNAL_LAYOUT_ID_LOOKUP with a small local id from 1 to 33. getDataBinder switches on that
 * local id, checks the view's tag against the expected "layout/<name>_0" string and constructs the
 * matching binding class. getLayoutId runs the other way: it rebuilds each expected tag from
 * LAYOUT_NAMES and returns the resource id whose tag matches. The constants, the lookup table,
 * LAYOUT_NAMES and the switch cases must stay aligned, or a layout is either unknown or matched to
 * the wrong name.
 */
package com.melvonex.whilelife;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melvonex.whilelife.databinding.ActivityAboutBindingImpl;
import com.melvonex.whilelife.databinding.ActivityAccountSecurityBindingImpl;
import com.melvonex.whilelife.databinding.ActivityAiChatSettingBindingImpl;
import com.melvonex.whilelife.databinding.ActivityAiChatSettingsBindingImpl;
import com.melvonex.whilelife.databinding.ActivityAudioTransBindingImpl;
import com.melvonex.whilelife.databinding.ActivityAvatarCropBindingImpl;
import com.melvonex.whilelife.databinding.ActivityBackgroundPermissionBindingImpl;
import com.melvonex.whilelife.databinding.ActivityChangePhoneBindingImpl;
import com.melvonex.whilelife.databinding.ActivityDeviceInfoBindingImpl;
import com.melvonex.whilelife.databinding.ActivityFeedbackBindingImpl;
import com.melvonex.whilelife.databinding.ActivityFirmwareUpgradeBindingImpl;
import com.melvonex.whilelife.databinding.ActivityGestureSettingBindingImpl;
import com.melvonex.whilelife.databinding.ActivityGlassesSettingsBindingImpl;
import com.melvonex.whilelife.databinding.ActivityGlobalLoginBindingImpl;
import com.melvonex.whilelife.databinding.ActivityGuideFinishBindingImpl;
import com.melvonex.whilelife.databinding.ActivityImagePreviewBindingImpl;
import com.melvonex.whilelife.databinding.ActivityKeyGuideBindingImpl;
import com.melvonex.whilelife.databinding.ActivityKeyGuideStartBindingImpl;
import com.melvonex.whilelife.databinding.ActivityLanguageSettingBindingImpl;
import com.melvonex.whilelife.databinding.ActivityLoginBgEmailLayoutBindingImpl;
import com.melvonex.whilelife.databinding.ActivityNewGuideBindingImpl;
import com.melvonex.whilelife.databinding.ActivityOpenClawBindingImpl;
import com.melvonex.whilelife.databinding.ActivityOpenClawGuideBindingImpl;
import com.melvonex.whilelife.databinding.ActivityOpenClawHumanEditorBindingImpl;
import com.melvonex.whilelife.databinding.ActivityOpenClawSettingBindingImpl;
import com.melvonex.whilelife.databinding.ActivityPayBindingImpl;
import com.melvonex.whilelife.databinding.ActivityPayManagerBindingImpl;
import com.melvonex.whilelife.databinding.ActivityVoiceToneSettingBindingImpl;
import com.melvonex.whilelife.databinding.ActivityWearDetectionBindingImpl;
import com.melvonex.whilelife.databinding.DialogGestureOptionBindingImpl;
import com.melvonex.whilelife.databinding.FragmentAlbumBindingImpl;
import com.melvonex.whilelife.databinding.FragmentMineBindingImpl;
import com.melvonex.whilelife.databinding.ItemGuidePageBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * All state lives in static tables filled at class load, so every instance answers the same way;
 * callers reach it only through the DataBinderMapper methods overridden below.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 and follow LAYOUT_NAMES order, so id n names LAYOUT_NAMES[n - 1]. The
   * value 0 is left unused because SparseIntArray.get returns 0 for a key it lacks, and
   * getDataBinder reads 0 as an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYABOUT = 1;

  private static final int LAYOUT_ACTIVITYACCOUNTSECURITY = 2;

  private static final int LAYOUT_ACTIVITYAICHATSETTING = 3;

  private static final int LAYOUT_ACTIVITYAICHATSETTINGS = 4;

  private static final int LAYOUT_ACTIVITYAUDIOTRANS = 5;

  private static final int LAYOUT_ACTIVITYAVATARCROP = 6;

  private static final int LAYOUT_ACTIVITYBACKGROUNDPERMISSION = 7;

  private static final int LAYOUT_ACTIVITYCHANGEPHONE = 8;

  private static final int LAYOUT_ACTIVITYDEVICEINFO = 9;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 10;

  private static final int LAYOUT_ACTIVITYFIRMWAREUPGRADE = 11;

  private static final int LAYOUT_ACTIVITYGESTURESETTING = 12;

  private static final int LAYOUT_ACTIVITYGLASSESSETTINGS = 13;

  private static final int LAYOUT_ACTIVITYGLOBALLOGIN = 14;

  private static final int LAYOUT_ACTIVITYGUIDEFINISH = 15;

  private static final int LAYOUT_ACTIVITYIMAGEPREVIEW = 16;

  private static final int LAYOUT_ACTIVITYKEYGUIDE = 17;

  private static final int LAYOUT_ACTIVITYKEYGUIDESTART = 18;

  private static final int LAYOUT_ACTIVITYLANGUAGESETTING = 19;

  private static final int LAYOUT_ACTIVITYLOGINBGEMAILLAYOUT = 20;

  private static final int LAYOUT_ACTIVITYNEWGUIDE = 21;

  private static final int LAYOUT_ACTIVITYOPENCLAW = 22;

  private static final int LAYOUT_ACTIVITYOPENCLAWGUIDE = 23;

  private static final int LAYOUT_ACTIVITYOPENCLAWHUMANEDITOR = 24;

  private static final int LAYOUT_ACTIVITYOPENCLAWSETTING = 25;

  private static final int LAYOUT_ACTIVITYPAY = 26;

  private static final int LAYOUT_ACTIVITYPAYMANAGER = 27;

  private static final int LAYOUT_ACTIVITYVOICETONESETTING = 28;

  private static final int LAYOUT_ACTIVITYWEARDETECTION = 29;

  /**
   * Dialog, fragment and list-item layouts continue the same numbering as the activity layouts,
   * with no gap between the groups.
   */
  private static final int LAYOUT_DIALOGGESTUREOPTION = 30;

  private static final int LAYOUT_FRAGMENTALBUM = 31;

  private static final int LAYOUT_FRAGMENTMINE = 32;

  /**
   * 33 is the highest local id and must equal both the LAYOUT_NAMES length and the number of puts
   * below. A new layout would take 34, with its name appended at index 33.
   */
  private static final int LAYOUT_ITEMGUIDEPAGE = 33;

  /**
   * Keys are layout resource ids from AppResources.layout and values are the local ids above. The
   * initial capacity of 33 fits every entry, and SparseIntArray grows if more are put.
   * SparseIntArray keeps its keys sorted, so index i in getLayoutId follows resource id order, not
   * local id order.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(33);

  static {
    // Runs once when the class loads, before any method can read the table. A layout left out here
    // gets null from getDataBinder and 0 from getLayoutId, even if it has a constant and a switch
    // case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_account_security, LAYOUT_ACTIVITYACCOUNTSECURITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_ai_chat_setting, LAYOUT_ACTIVITYAICHATSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_ai_chat_settings, LAYOUT_ACTIVITYAICHATSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_audio_trans, LAYOUT_ACTIVITYAUDIOTRANS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_avatar_crop, LAYOUT_ACTIVITYAVATARCROP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_background_permission, LAYOUT_ACTIVITYBACKGROUNDPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_change_phone, LAYOUT_ACTIVITYCHANGEPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_device_info, LAYOUT_ACTIVITYDEVICEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_firmware_upgrade, LAYOUT_ACTIVITYFIRMWAREUPGRADE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_gesture_setting, LAYOUT_ACTIVITYGESTURESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_glasses_settings, LAYOUT_ACTIVITYGLASSESSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_global_login, LAYOUT_ACTIVITYGLOBALLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_guide_finish, LAYOUT_ACTIVITYGUIDEFINISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_image_preview, LAYOUT_ACTIVITYIMAGEPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_key_guide, LAYOUT_ACTIVITYKEYGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_key_guide_start, LAYOUT_ACTIVITYKEYGUIDESTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_language_setting, LAYOUT_ACTIVITYLANGUAGESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_login_bg_email_layout, LAYOUT_ACTIVITYLOGINBGEMAILLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_new_guide, LAYOUT_ACTIVITYNEWGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_open_claw, LAYOUT_ACTIVITYOPENCLAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_open_claw_guide, LAYOUT_ACTIVITYOPENCLAWGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_open_claw_human_editor, LAYOUT_ACTIVITYOPENCLAWHUMANEDITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_open_claw_setting, LAYOUT_ACTIVITYOPENCLAWSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_pay, LAYOUT_ACTIVITYPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_pay_manager, LAYOUT_ACTIVITYPAYMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_voice_tone_setting, LAYOUT_ACTIVITYVOICETONESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.activity_wear_detection, LAYOUT_ACTIVITYWEARDETECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.dialog_gesture_option, LAYOUT_DIALOGGESTUREOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.fragment_album, LAYOUT_FRAGMENTALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppResources.layout.item_guide_page, LAYOUT_ITEMGUIDEPAGE);
  }

  /** Layout names by local id less one, for the tags that getLayoutId reads. */
  private static final String[] LAYOUT_NAMES = {
      "activity_about",
      "activity_account_security",
      "activity_ai_chat_setting",
      "activity_ai_chat_settings",
      "activity_audio_trans",
      "activity_avatar_crop",
      "activity_background_permission",
      "activity_change_phone",
      "activity_device_info",
      "activity_feedback",
      "activity_firmware_upgrade",
      "activity_gesture_setting",
      "activity_glasses_settings",
      "activity_global_login",
      "activity_guide_finish",
      "activity_image_preview",
      "activity_key_guide",
      "activity_key_guide_start",
      "activity_language_setting",
      "activity_login_bg_email_layout",
      "activity_new_guide",
      "activity_open_claw",
      "activity_open_claw_guide",
      "activity_open_claw_human_editor",
      "activity_open_claw_setting",
      "activity_pay",
      "activity_pay_manager",
      "activity_voice_tone_setting",
      "activity_wear_detection",
      "dialog_gesture_option",
      "fragment_album",
      "fragment_mine",
      "item_guide_page"
  };

  /** Variable names by BR id: _all, then viewModel (1) and vm (2) as setVariable uses them. */
  private static final String[] BR_NAMES = {"_all", "viewModel", "vm"};

  /**
   * Returns the layout resource id whose expected root tag equals tag, or 0 when tag is null or
   * matches nothing. Each table entry rebuilds its tag from its local id. For tag
   * "layout/activity_pay_0", the entry with value 26 gives LAYOUT_NAMES[25], which is
   * "activity_pay", so the strings match and that entry's key is returned. A tag with another
   * suffix, such as "_1", never matches.
   */
  @Override
  public int getLayoutId(String tag) {
    // The null test sits in the loop condition, so a null tag skips the loop entirely and falls
    // through to 0 without calling equals. A non-null tag is scanned linearly against all 33
    // entries in the worst case.
    for (int i = 0; tag != null && i < INTERNAL_LAYOUT_ID_LOOKUP.size(); i++) {
      // Subtracting one turns the 1-based local id into an index into LAYOUT_NAMES. A stored value
      // of 0 or above 33 would throw ArrayIndexOutOfBoundsException, but the static block stores
      // only 1 to 33.
      if (tag.equals("layout/" + LAYOUT_NAMES[INTERNAL_LAYOUT_ID_LOOKUP.valueAt(i) - 1] + "_0")) {
        return INTERNAL_LAYOUT_ID_LOOKUP.keyAt(i);
      }
    }
    // 0 is the no-match result, the same value SparseIntArray uses for a missing key.
    return 0;
  }

  /**
   * Maps a binding variable id to its name by position in BR_NAMES. Ids outside 0 to 2, such as -1
   * or 3, return null instead of throwing.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return localId >= 0 && localId < BR_NAMES.length ? BR_NAMES[localId] : null;
  }

  /**
   * Names the androidx base adapters mapper as the single dependency of this mapper, building a
   * new list and a new instance of that mapper on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 1 matches the single element added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for one root view in three steps. The resource id is turned into a local
   * id, the view's tag must be set and equal the exact tag for that layout, and then the matching
   * binding class is constructed with the given component and view. Unknown resource ids return
   * null without reading the view at all.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an absent key, so the positive test below is the
    // unknown-layout check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts. It is typed Object, so a tag that is not a String
      // fails every equals test in the switch and leads to IllegalArgumentException.
      final Object tag = view.getTag();
      // A missing tag fails at this point, before the switch, with a RuntimeException rather than
      // the per-layout IllegalArgumentException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case has the same shape: compare the expected tag string first, and on a mismatch
      // throw IllegalArgumentException naming the layout and the received tag. For example, a view
      // from activity_pay tagged "layout/activity_pay_1" reaches case 26 and throws rather than
      // binding.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUT: {
          // The string constant is the receiver of equals, so the comparison runs whatever type
          // the tag object has.
          if ("layout/activity_about_0".equals(tag)) {
            return new ActivityAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYACCOUNTSECURITY: {
          if ("layout/activity_account_security_0".equals(tag)) {
            return new ActivityAccountSecurityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_security is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAICHATSETTING: {
          if ("layout/activity_ai_chat_setting_0".equals(tag)) {
            return new ActivityAiChatSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ai_chat_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAICHATSETTINGS: {
          if ("layout/activity_ai_chat_settings_0".equals(tag)) {
            return new ActivityAiChatSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ai_chat_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUDIOTRANS: {
          if ("layout/activity_audio_trans_0".equals(tag)) {
            return new ActivityAudioTransBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_audio_trans is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAVATARCROP: {
          if ("layout/activity_avatar_crop_0".equals(tag)) {
            return new ActivityAvatarCropBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_avatar_crop is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBACKGROUNDPERMISSION: {
          if ("layout/activity_background_permission_0".equals(tag)) {
            return new ActivityBackgroundPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_background_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHANGEPHONE: {
          if ("layout/activity_change_phone_0".equals(tag)) {
            return new ActivityChangePhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVICEINFO: {
          if ("layout/activity_device_info_0".equals(tag)) {
            return new ActivityDeviceInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFIRMWAREUPGRADE: {
          if ("layout/activity_firmware_upgrade_0".equals(tag)) {
            return new ActivityFirmwareUpgradeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_firmware_upgrade is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGESTURESETTING: {
          if ("layout/activity_gesture_setting_0".equals(tag)) {
            return new ActivityGestureSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gesture_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGLASSESSETTINGS: {
          if ("layout/activity_glasses_settings_0".equals(tag)) {
            return new ActivityGlassesSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_glasses_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGLOBALLOGIN: {
          if ("layout/activity_global_login_0".equals(tag)) {
            return new ActivityGlobalLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_global_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGUIDEFINISH: {
          if ("layout/activity_guide_finish_0".equals(tag)) {
            return new ActivityGuideFinishBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_guide_finish is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIMAGEPREVIEW: {
          if ("layout/activity_image_preview_0".equals(tag)) {
            return new ActivityImagePreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_image_preview is invalid. Received: " + tag);
        }
        // activity_key_guide and activity_key_guide_start have separate local ids and distinct
        // tags. The full-string equality keeps one from matching the other even though one name is
        // a prefix of the other.
        case  LAYOUT_ACTIVITYKEYGUIDE: {
          if ("layout/activity_key_guide_0".equals(tag)) {
            return new ActivityKeyGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_key_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYKEYGUIDESTART: {
          if ("layout/activity_key_guide_start_0".equals(tag)) {
            return new ActivityKeyGuideStartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_key_guide_start is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLANGUAGESETTING: {
          if ("layout/activity_language_setting_0".equals(tag)) {
            return new ActivityLanguageSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_language_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINBGEMAILLAYOUT: {
          if ("layout/activity_login_bg_email_layout_0".equals(tag)) {
            return new ActivityLoginBgEmailLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_bg_email_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWGUIDE: {
          if ("layout/activity_new_guide_0".equals(tag)) {
            return new ActivityNewGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOPENCLAW: {
          if ("layout/activity_open_claw_0".equals(tag)) {
            return new ActivityOpenClawBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_open_claw is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOPENCLAWGUIDE: {
          if ("layout/activity_open_claw_guide_0".equals(tag)) {
            return new ActivityOpenClawGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_open_claw_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOPENCLAWHUMANEDITOR: {
          if ("layout/activity_open_claw_human_editor_0".equals(tag)) {
            return new ActivityOpenClawHumanEditorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_open_claw_human_editor is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOPENCLAWSETTING: {
          if ("layout/activity_open_claw_setting_0".equals(tag)) {
            return new ActivityOpenClawSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_open_claw_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAY: {
          if ("layout/activity_pay_0".equals(tag)) {
            return new ActivityPayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pay is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAYMANAGER: {
          if ("layout/activity_pay_manager_0".equals(tag)) {
            return new ActivityPayManagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pay_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVOICETONESETTING: {
          if ("layout/activity_voice_tone_setting_0".equals(tag)) {
            return new ActivityVoiceToneSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_voice_tone_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEARDETECTION: {
          if ("layout/activity_wear_detection_0".equals(tag)) {
            return new ActivityWearDetectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wear_detection is invalid. Received: " + tag);
        }
        // The dialog layout follows the same tag rule as the activity layouts; nothing in this
        // method treats dialogs, fragments or list items differently.
        case  LAYOUT_DIALOGGESTUREOPTION: {
          if ("layout/dialog_gesture_option_0".equals(tag)) {
            return new DialogGestureOptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_gesture_option is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALBUM: {
          if ("layout/fragment_album_0".equals(tag)) {
            return new FragmentAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_album is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINE: {
          if ("layout/fragment_mine_0".equals(tag)) {
            return new FragmentMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        // Last case of the switch. A new layout needs its own case; without one, its local id
        // matches no case and the method passes the tag check and returns null.
        case  LAYOUT_ITEMGUIDEPAGE: {
          if ("layout/item_guide_page_0".equals(tag)) {
            return new ItemGuidePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_guide_page is invalid. Received: " + tag);
        }
      }
    }
    // Reached for resource ids absent from the table and for local ids that no case handles.
    return null;
  }

  /**
   * Takes an array of root views instead of one view. A null or empty array returns null before
   * the table is consulted.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same zero-means-unknown lookup as the single-view method.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is examined. For a known layout whose first view has no tag, this throws
      // just as the single-view method does.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
