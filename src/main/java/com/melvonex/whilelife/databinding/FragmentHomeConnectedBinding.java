/*
 * Turns the fragment_home_connected layout into typed references to its views. inflate builds the
 * view tree from the layout resource and passes its root to bind. bind looks up 65 descendant
 * views by resource id in a fixed order. It then hands them, with the root cast to FrameLayout, to
 * the private constructor, which stores them in public final fields that callers read directly.
 * The first id with no matching view stops the search and throws a NullPointerException naming
 * that id, so a binding object holds every view or is never created.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonex.whilelife.AppResources;
import com.melvonex.whilelife.view.lottieview.CustomLottieView;

/**
 * Final class with a private constructor, so instances come only from bind or the two inflate
 * overloads. Each instance refers to exactly one inflated tree. It keeps no state beyond those
 * view references, and because the fields are final they cannot be re-pointed after construction,
 * though the views themselves stay mutable.
 */
public final class FragmentHomeConnectedBinding {
    /**
     * The tree's top view, held privately and exposed through both getRoot and getRootView. bind
     * stores the same object it was given, cast to FrameLayout, so the root of the layout must be
     * a FrameLayout or bind fails with a ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;
    /**
     * First view bind searches for, under id capture_view_all. If it is absent, the error names
     * capture_view_all and no other lookup runs.
     */
    @NonNull
    public final TextView captureViewAll;
    /**
     * Second lookup, id connect_bt30. The digits are part of the id as written; bind accepts any
     * TextView subclass for it.
     */
    @NonNull
    public final TextView connectBt30;
    /**
     * Third lookup, id glasses_anim_view. Its type is the project's CustomLottieView, so the view
     * with this id must be that class or a subclass, or the generic lookup fails its cast with a
     * ClassCastException.
     */
    @NonNull
    public final CustomLottieView glassesAnimView;
    /**
     * Fourth lookup, id guide_view_all. It is a separate id from capture_view_all, so both must
     * exist in the layout.
     */
    @NonNull
    public final TextView guideViewAll;
    /**
     * Fifth lookup, id home_audio_trans, typed FrameLayout. A view of another layout class under
     * this id would fail the cast inside bind.
     */
    @NonNull
    public final FrameLayout homeAudioTrans;
    /**
     * Sixth lookup, id home_bg_audio_transcription. It sits beside home_icon_audio_transcription
     * and home_tv_audio_transcription, which are three distinct ids, each required separately.
     */
    @NonNull
    public final ImageView homeBgAudioTranscription;
    /**
     * Seventh lookup, id home_bg_dialogue_translation, an ImageView whose absence stops bind
     * before any dialogue icon or text is searched.
     */
    @NonNull
    public final ImageView homeBgDialogueTranslation;
    /**
     * Eighth lookup, id home_bg_single_translation; any ImageView subclass under that id satisfies
     * the typed assignment in bind.
     */
    @NonNull
    public final ImageView homeBgSingleTranslation;
    /**
     * Ninth lookup, id home_body_layout, typed LinearLayout. Other container classes under this id
     * are rejected by the cast.
     */
    @NonNull
    public final LinearLayout homeBodyLayout;
    /**
     * Tenth lookup, id home_bt_status_iv, an ImageView.
     */
    @NonNull
    public final ImageView homeBtStatusIv;
    /**
     * Eleventh lookup, id home_ceiling_container, the first of the two RelativeLayout fields. The
     * other is rl_recent_capture_title, searched far later in the chain.
     */
    @NonNull
    public final RelativeLayout homeCeilingContainer;
    /**
     * Twelfth lookup, id home_dialogue_translation, typed FrameLayout like home_audio_trans and
     * home_single_translation.
     */
    @NonNull
    public final FrameLayout homeDialogueTranslation;
    /**
     * Thirteenth lookup, id home_download_status_iv, an ImageView.
     */
    @NonNull
    public final ImageView homeDownloadStatusIv;
    /**
     * Fourteenth lookup, id home_glasses_image. It is an ImageView distinct from the
     * CustomLottieView under glasses_anim_view; both ids must be present.
     */
    @NonNull
    public final ImageView homeGlassesImage;
    /**
     * Fifteenth lookup, id home_head_container, typed LinearLayout.
     */
    @NonNull
    public final LinearLayout homeHeadContainer;
    /**
     * Sixteenth lookup, id home_icon_audio_transcription, an ImageView.
     */
    @NonNull
    public final ImageView homeIconAudioTranscription;
    /**
     * Seventeenth lookup, id home_icon_dialogue_translation, an ImageView.
     */
    @NonNull
    public final ImageView homeIconDialogueTranslation;
    /**
     * Eighteenth lookup, id home_icon_single_translation, an ImageView.
     */
    @NonNull
    public final ImageView homeIconSingleTranslation;
    /**
     * Nineteenth lookup, id home_power_level_text. It is paired with home_power_level_text2, and
     * the two are separate ids and separate required views.
     */
    @NonNull
    public final TextView homePowerLevelText;
    /**
     * Twentieth lookup, id home_power_level_text2. It is searched only after home_power_level_text
     * is found, so a missing first one is reported instead of this one.
     */
    @NonNull
    public final TextView homePowerLevelText2;
    /**
     * Twenty-first lookup, id home_scroll_view, the only ScrollView field. The view under that id
     * must be a ScrollView or a subclass of it.
     */
    @NonNull
    public final ScrollView homeScrollView;
    /**
     * Twenty-second lookup, id home_single_translation, typed FrameLayout.
     */
    @NonNull
    public final FrameLayout homeSingleTranslation;
    /**
     * Twenty-third lookup, id home_title_text, a TextView.
     */
    @NonNull
    public final TextView homeTitleText;
    /**
     * Twenty-fourth lookup, id home_title_welcome. It is a TextView, unlike ll_home_title_welcome,
     * which is a LinearLayout with its own id.
     */
    @NonNull
    public final TextView homeTitleWelcome;
    /**
     * Twenty-fifth lookup, id home_translation_layout, typed LinearLayout.
     */
    @NonNull
    public final LinearLayout homeTranslationLayout;
    /**
     * Twenty-sixth lookup, id home_tv_audio_transcription, a TextView.
     */
    @NonNull
    public final TextView homeTvAudioTranscription;
    /**
     * Twenty-seventh lookup, id home_tv_device_state, the first of a pair with
     * home_tv_device_state2.
     */
    @NonNull
    public final TextView homeTvDeviceState;
    /**
     * Twenty-eighth lookup, id home_tv_device_state2, a separate required TextView from
     * home_tv_device_state.
     */
    @NonNull
    public final TextView homeTvDeviceState2;
    /**
     * Twenty-ninth lookup, id home_tv_dialogue_translation, a TextView.
     */
    @NonNull
    public final TextView homeTvDialogueTranslation;
    /**
     * Thirtieth lookup, id home_tv_guide_ai_desc. Within each guide pair the desc id is searched
     * before the title id.
     */
    @NonNull
    public final TextView homeTvGuideAiDesc;
    /**
     * Thirty-first lookup, id home_tv_guide_ai_title, a TextView.
     */
    @NonNull
    public final TextView homeTvGuideAiTitle;
    /**
     * Thirty-second lookup, id home_tv_guide_audio_desc, a TextView.
     */
    @NonNull
    public final TextView homeTvGuideAudioDesc;
    /**
     * Thirty-third lookup, id home_tv_guide_audio_title, a TextView.
     */
    @NonNull
    public final TextView homeTvGuideAudioTitle;
    /**
     * Thirty-fourth lookup, id home_tv_guide_basic_desc, a TextView.
     */
    @NonNull
    public final TextView homeTvGuideBasicDesc;
    /**
     * Thirty-fifth lookup, id home_tv_guide_basic_title, a TextView.
     */
    @NonNull
    public final TextView homeTvGuideBasicTitle;
    /**
     * Thirty-sixth lookup, id home_tv_import_file_sub_tip. It is searched before
     * home_tv_import_file_tip because the ids are taken in alphabetical order.
     */
    @NonNull
    public final TextView homeTvImportFileSubTip;
    /**
     * Thirty-seventh lookup, id home_tv_import_file_tip, a TextView.
     */
    @NonNull
    public final TextView homeTvImportFileTip;
    /**
     * Thirty-eighth lookup, id home_tv_recent_capture_title, a TextView.
     */
    @NonNull
    public final TextView homeTvRecentCaptureTitle;
    /**
     * Thirty-ninth lookup, id home_tv_single_translation, a TextView.
     */
    @NonNull
    public final TextView homeTvSingleTranslation;
    /**
     * Fortieth lookup, id home_tv_usage_guide_title, a TextView.
     */
    @NonNull
    public final TextView homeTvUsageGuideTitle;
    /**
     * Forty-first lookup, id image_open_claw, an ImageView.
     */
    @NonNull
    public final ImageView imageOpenClaw;
    /**
     * Forty-second lookup, id import_button. The field is typed TextView, so any TextView subclass
     * passes, including Button, which extends TextView.
     */
    @NonNull
    public final TextView importButton;
    /**
     * Forty-third lookup, id import_progress_bar, the only ProgressBar field.
     */
    @NonNull
    public final ProgressBar importProgressBar;
    /**
     * Forty-fourth lookup, id iv_home_ceiling_battery_icon, an ImageView.
     */
    @NonNull
    public final ImageView ivHomeCeilingBatteryIcon;
    /**
     * Forty-fifth lookup, id iv_home_device_open_icon, an ImageView.
     */
    @NonNull
    public final ImageView ivHomeDeviceOpenIcon;
    /**
     * Forty-sixth lookup, id iv_home_guide_ai_hi_icon, an ImageView.
     */
    @NonNull
    public final ImageView ivHomeGuideAiHiIcon;
    /**
     * Forty-seventh lookup, id iv_home_open_battery_icon, an ImageView distinct from
     * iv_home_ceiling_battery_icon.
     */
    @NonNull
    public final ImageView ivHomeOpenBatteryIcon;
    /**
     * Forty-eighth lookup, id ll_connect_bt_layout, the first of nine consecutive LinearLayout
     * lookups.
     */
    @NonNull
    public final LinearLayout llConnectBtLayout;
    /**
     * Forty-ninth lookup, id ll_guide_ai_layout, typed LinearLayout.
     */
    @NonNull
    public final LinearLayout llGuideAiLayout;
    /**
     * Fiftieth lookup, id ll_guide_audio_layout, typed LinearLayout.
     */
    @NonNull
    public final LinearLayout llGuideAudioLayout;
    /**
     * Fifty-first lookup, id ll_guide_basic_layout, typed LinearLayout.
     */
    @NonNull
    public final LinearLayout llGuideBasicLayout;
    /**
     * Fifty-second lookup, id ll_home_tile, typed LinearLayout. The name is used as the id gives
     * it.
     */
    @NonNull
    public final LinearLayout llHomeTile;
    /**
     * Fifty-third lookup, id ll_home_title_welcome, typed LinearLayout.
     */
    @NonNull
    public final LinearLayout llHomeTitleWelcome;
    /**
     * Fifty-fourth lookup, id ll_import_file_layout, typed LinearLayout.
     */
    @NonNull
    public final LinearLayout llImportFileLayout;
    /**
     * Fifty-fifth lookup, id ll_import_progress, typed LinearLayout, separate from
     * import_progress_bar and tv_import_progress_text.
     */
    @NonNull
    public final LinearLayout llImportProgress;
    /**
     * Fifty-sixth lookup, id ll_open_claw, the last of the LinearLayout run.
     */
    @NonNull
    public final LinearLayout llOpenClaw;
    /**
     * Fifty-seventh lookup, id recent_capture_recycler_view, the only RecyclerView field. Binding
     * only finds the view; it attaches no adapter or layout manager.
     */
    @NonNull
    public final RecyclerView recentCaptureRecyclerView;
    /**
     * Fifty-eighth lookup, id rl_recent_capture_title, typed RelativeLayout.
     */
    @NonNull
    public final RelativeLayout rlRecentCaptureTitle;
    /**
     * Fifty-ninth lookup, id top_background_view, an ImageView.
     */
    @NonNull
    public final ImageView topBackgroundView;
    /**
     * Sixtieth lookup, id tv_connect_bt_des. It is searched before tv_connect_bt_title because the
     * ids are taken in alphabetical order.
     */
    @NonNull
    public final TextView tvConnectBtDes;
    /**
     * Sixty-first lookup, id tv_connect_bt_title, a TextView.
     */
    @NonNull
    public final TextView tvConnectBtTitle;
    /**
     * Sixty-second lookup, id tv_import_progress_text, a TextView.
     */
    @NonNull
    public final TextView tvImportProgressText;
    /**
     * Sixty-third lookup, id view_home_device_ceiling_icon. Despite the view_ prefix it is typed
     * ImageView, so the cast inside bind requires an ImageView there.
     */
    @NonNull
    public final ImageView viewHomeDeviceCeilingIcon;
    /**
     * Sixty-fourth lookup, id view_home_device_ceiling_line. It is typed as plain View, so any
     * view class under that id is accepted.
     */
    @NonNull
    public final View viewHomeDeviceCeilingLine;
    /**
     * Last of the 65 lookups, id view_home_device_open_line. Also typed plain View, it is the
     * final check before the binding is constructed.
     */
    @NonNull
    public final View viewHomeDeviceOpenLine;

    /**
     * Only stores its arguments; it checks nothing, since bind has already ensured each argument
     * is non-null. Parameters follow the field order exactly, and bind passes arguments in that
     * same order. Many neighbours share a type, so swapping two TextView arguments would still
     * compile while silently wiring the wrong views. Any new view must be added to the field list,
     * this parameter list and the call in bind at matching positions.
     */
    private FragmentHomeConnectedBinding(@NonNull FrameLayout rootView, @NonNull TextView captureViewAll,
                                         @NonNull TextView connectBt30, @NonNull CustomLottieView glassesAnimView,
                                         @NonNull TextView guideViewAll, @NonNull FrameLayout homeAudioTrans,
                                         @NonNull ImageView homeBgAudioTranscription, @NonNull ImageView homeBgDialogueTranslation,
                                         @NonNull ImageView homeBgSingleTranslation, @NonNull LinearLayout homeBodyLayout,
                                         @NonNull ImageView homeBtStatusIv, @NonNull RelativeLayout homeCeilingContainer,
                                         @NonNull FrameLayout homeDialogueTranslation, @NonNull ImageView homeDownloadStatusIv,
                                         @NonNull ImageView homeGlassesImage, @NonNull LinearLayout homeHeadContainer,
                                         @NonNull ImageView homeIconAudioTranscription, @NonNull ImageView homeIconDialogueTranslation,
                                         @NonNull ImageView homeIconSingleTranslation, @NonNull TextView homePowerLevelText,
                                         @NonNull TextView homePowerLevelText2, @NonNull ScrollView homeScrollView,
                                         @NonNull FrameLayout homeSingleTranslation, @NonNull TextView homeTitleText,
                                         @NonNull TextView homeTitleWelcome, @NonNull LinearLayout homeTranslationLayout,
                                         @NonNull TextView homeTvAudioTranscription, @NonNull TextView homeTvDeviceState,
                                         @NonNull TextView homeTvDeviceState2, @NonNull TextView homeTvDialogueTranslation,
                                         @NonNull TextView homeTvGuideAiDesc, @NonNull TextView homeTvGuideAiTitle,
                                         @NonNull TextView homeTvGuideAudioDesc, @NonNull TextView homeTvGuideAudioTitle,
                                         @NonNull TextView homeTvGuideBasicDesc, @NonNull TextView homeTvGuideBasicTitle,
                                         @NonNull TextView homeTvImportFileSubTip, @NonNull TextView homeTvImportFileTip,
                                         @NonNull TextView homeTvRecentCaptureTitle, @NonNull TextView homeTvSingleTranslation,
                                         @NonNull TextView homeTvUsageGuideTitle, @NonNull ImageView imageOpenClaw,
                                         @NonNull TextView importButton, @NonNull ProgressBar importProgressBar,
                                         @NonNull ImageView ivHomeCeilingBatteryIcon, @NonNull ImageView ivHomeDeviceOpenIcon,
                                         @NonNull ImageView ivHomeGuideAiHiIcon, @NonNull ImageView ivHomeOpenBatteryIcon,
                                         @NonNull LinearLayout llConnectBtLayout, @NonNull LinearLayout llGuideAiLayout,
                                         @NonNull LinearLayout llGuideAudioLayout, @NonNull LinearLayout llGuideBasicLayout,
                                         @NonNull LinearLayout llHomeTile, @NonNull LinearLayout llHomeTitleWelcome,
                                         @NonNull LinearLayout llImportFileLayout, @NonNull LinearLayout llImportProgress,
                                         @NonNull LinearLayout llOpenClaw, @NonNull RecyclerView recentCaptureRecyclerView,
                                         @NonNull RelativeLayout rlRecentCaptureTitle, @NonNull ImageView topBackgroundView,
                                         @NonNull TextView tvConnectBtDes, @NonNull TextView tvConnectBtTitle,
                                         @NonNull TextView tvImportProgressText, @NonNull ImageView viewHomeDeviceCeilingIcon,
                                         @NonNull View viewHomeDeviceCeilingLine, @NonNull View viewHomeDeviceOpenLine) {
        // Stores the reference, not a copy, so the binding and the caller share the same root
        // FrameLayout instance.
        this.rootView = rootView;
        this.captureViewAll = captureViewAll;
        this.connectBt30 = connectBt30;
        this.glassesAnimView = glassesAnimView;
        this.guideViewAll = guideViewAll;
        this.homeAudioTrans = homeAudioTrans;
        this.homeBgAudioTranscription = homeBgAudioTranscription;
        this.homeBgDialogueTranslation = homeBgDialogueTranslation;
        this.homeBgSingleTranslation = homeBgSingleTranslation;
        this.homeBodyLayout = homeBodyLayout;
        this.homeBtStatusIv = homeBtStatusIv;
        this.homeCeilingContainer = homeCeilingContainer;
        this.homeDialogueTranslation = homeDialogueTranslation;
        this.homeDownloadStatusIv = homeDownloadStatusIv;
        this.homeGlassesImage = homeGlassesImage;
        this.homeHeadContainer = homeHeadContainer;
        this.homeIconAudioTranscription = homeIconAudioTranscription;
        this.homeIconDialogueTranslation = homeIconDialogueTranslation;
        this.homeIconSingleTranslation = homeIconSingleTranslation;
        this.homePowerLevelText = homePowerLevelText;
        this.homePowerLevelText2 = homePowerLevelText2;
        this.homeScrollView = homeScrollView;
        this.homeSingleTranslation = homeSingleTranslation;
        this.homeTitleText = homeTitleText;
        this.homeTitleWelcome = homeTitleWelcome;
        this.homeTranslationLayout = homeTranslationLayout;
        this.homeTvAudioTranscription = homeTvAudioTranscription;
        this.homeTvDeviceState = homeTvDeviceState;
        this.homeTvDeviceState2 = homeTvDeviceState2;
        this.homeTvDialogueTranslation = homeTvDialogueTranslation;
        this.homeTvGuideAiDesc = homeTvGuideAiDesc;
        this.homeTvGuideAiTitle = homeTvGuideAiTitle;
        this.homeTvGuideAudioDesc = homeTvGuideAudioDesc;
        this.homeTvGuideAudioTitle = homeTvGuideAudioTitle;
        this.homeTvGuideBasicDesc = homeTvGuideBasicDesc;
        this.homeTvGuideBasicTitle = homeTvGuideBasicTitle;
        this.homeTvImportFileSubTip = homeTvImportFileSubTip;
        this.homeTvImportFileTip = homeTvImportFileTip;
        this.homeTvRecentCaptureTitle = homeTvRecentCaptureTitle;
        this.homeTvSingleTranslation = homeTvSingleTranslation;
        this.homeTvUsageGuideTitle = homeTvUsageGuideTitle;
        this.imageOpenClaw = imageOpenClaw;
        this.importButton = importButton;
        this.importProgressBar = importProgressBar;
        this.ivHomeCeilingBatteryIcon = ivHomeCeilingBatteryIcon;
        this.ivHomeDeviceOpenIcon = ivHomeDeviceOpenIcon;
        this.ivHomeGuideAiHiIcon = ivHomeGuideAiHiIcon;
        this.ivHomeOpenBatteryIcon = ivHomeOpenBatteryIcon;
        this.llConnectBtLayout = llConnectBtLayout;
        this.llGuideAiLayout = llGuideAiLayout;
        this.llGuideAudioLayout = llGuideAudioLayout;
        this.llGuideBasicLayout = llGuideBasicLayout;
        this.llHomeTile = llHomeTile;
        this.llHomeTitleWelcome = llHomeTitleWelcome;
        this.llImportFileLayout = llImportFileLayout;
        this.llImportProgress = llImportProgress;
        this.llOpenClaw = llOpenClaw;
        this.recentCaptureRecyclerView = recentCaptureRecyclerView;
        this.rlRecentCaptureTitle = rlRecentCaptureTitle;
        this.topBackgroundView = topBackgroundView;
        this.tvConnectBtDes = tvConnectBtDes;
        this.tvConnectBtTitle = tvConnectBtTitle;
        this.tvImportProgressText = tvImportProgressText;
        this.viewHomeDeviceCeilingIcon = viewHomeDeviceCeilingIcon;
        this.viewHomeDeviceCeilingLine = viewHomeDeviceCeilingLine;
        this.viewHomeDeviceOpenLine = viewHomeDeviceOpenLine;
    }

    /**
     * Resolves every required view under an already inflated root, and is what both inflate
     * overloads end with. It works as one long chain of nested checks: each lookup runs only if
     * all earlier ones returned non-null, and the return sits in the innermost block. Any null
     * therefore falls out of the nesting to the throw at the end, and a caller never receives a
     * partly filled binding.
     */
    @NonNull
    public static FragmentHomeConnectedBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup so that, when the chain breaks, it still holds the
        // id of the view that was not found. The error message at the end depends on this.
        int id = AppResources.id.capture_view_all;
        // ViewBindings.findChildViewById searches the children of rootView and their descendants,
        // not the root itself, and returns null when nothing matches. Its generic return is
        // inferred from the variable's type, so a view of the wrong class under a matching id
        // raises ClassCastException here rather than returning null. When two descendants share an
        // id, only the first one found is bound.
        TextView captureViewAll = ViewBindings.findChildViewById(rootView, id);
        // A null here skips every remaining lookup, so later views are not searched and only this
        // first missing id is reported.
        if (captureViewAll != null) {
            id = AppResources.id.connect_bt30;
            TextView connectBt30 = ViewBindings.findChildViewById(rootView, id);
            if (connectBt30 != null) {
                // Type checking is strict from this point too: a plain view under
                // glasses_anim_view would be found but would fail the cast to CustomLottieView, an
                // exception distinct from the missing-view NullPointerException.
                id = AppResources.id.glasses_anim_view;
                CustomLottieView glassesAnimView = ViewBindings.findChildViewById(rootView, id);
                if (glassesAnimView != null) {
                    id = AppResources.id.guide_view_all;
                    TextView guideViewAll = ViewBindings.findChildViewById(rootView, id);
                    if (guideViewAll != null) {
                        // FrameLayout lookup. The same rule holds for home_dialogue_translation
                        // and home_single_translation further down.
                        id = AppResources.id.home_audio_trans;
                        FrameLayout homeAudioTrans = ViewBindings.findChildViewById(rootView, id);
                        if (homeAudioTrans != null) {
                            id = AppResources.id.home_bg_audio_transcription;
                            ImageView homeBgAudioTranscription = ViewBindings.findChildViewById(rootView, id);
                            if (homeBgAudioTranscription != null) {
                                id = AppResources.id.home_bg_dialogue_translation;
                                ImageView homeBgDialogueTranslation = ViewBindings.findChildViewById(rootView, id);
                                if (homeBgDialogueTranslation != null) {
                                    id = AppResources.id.home_bg_single_translation;
                                    ImageView homeBgSingleTranslation = ViewBindings.findChildViewById(rootView, id);
                                    if (homeBgSingleTranslation != null) {
                                        id = AppResources.id.home_body_layout;
                                        LinearLayout homeBodyLayout = ViewBindings.findChildViewById(rootView, id);
                                        if (homeBodyLayout != null) {
                                            id = AppResources.id.home_bt_status_iv;
                                            ImageView homeBtStatusIv = ViewBindings.findChildViewById(rootView, id);
                                            if (homeBtStatusIv != null) {
                                                // Typed RelativeLayout, so a LinearLayout or
                                                // FrameLayout left under this id after a layout
                                                // change would fail the cast.
                                                id = AppResources.id.home_ceiling_container;
                                                RelativeLayout homeCeilingContainer = ViewBindings.findChildViewById(rootView, id);
                                                if (homeCeilingContainer != null) {
                                                    id = AppResources.id.home_dialogue_translation;
                                                    FrameLayout homeDialogueTranslation = ViewBindings.findChildViewById(rootView, id);
                                                    if (homeDialogueTranslation != null) {
                                                        id = AppResources.id.home_download_status_iv;
                                                        ImageView homeDownloadStatusIv = ViewBindings.findChildViewById(rootView, id);
                                                        if (homeDownloadStatusIv != null) {
                                                            id = AppResources.id.home_glasses_image;
                                                            ImageView homeGlassesImage = ViewBindings.findChildViewById(rootView, id);
                                                            if (homeGlassesImage != null) {
                                                                id = AppResources.id.home_head_container;
                                                                LinearLayout homeHeadContainer = ViewBindings.findChildViewById(rootView, id);
                                                                if (homeHeadContainer != null) {
                                                                    id = AppResources.id.home_icon_audio_transcription;
                                                                    ImageView homeIconAudioTranscription = ViewBindings.findChildViewById(rootView, id);
                                                                    if (homeIconAudioTranscription != null) {
                                                                        id = AppResources.id.home_icon_dialogue_translation;
                                                                        ImageView homeIconDialogueTranslation = ViewBindings.findChildViewById(rootView, id);
                                                                        if (homeIconDialogueTranslation != null) {
                                                                            id = AppResources.id.home_icon_single_translation;
                                                                            ImageView homeIconSingleTranslation = ViewBindings.findChildViewById(rootView, id);
                                                                            if (homeIconSingleTranslation != null) {
                                                                                id = AppResources.id.home_power_level_text;
                                                                                TextView homePowerLevelText = ViewBindings.findChildViewById(rootView, id);
                                                                                if (homePowerLevelText != null) {
                                                                                    // A numbered sibling id. Removing either
                                                                                    // home_power_level_text or home_power_level_text2
                                                                                    // from the layout makes bind fail, even though the
                                                                                    // two names differ by one character.
                                                                                    id = AppResources.id.home_power_level_text2;
                                                                                    TextView homePowerLevelText2 = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (homePowerLevelText2 != null) {
                                                                                        // Typed ScrollView; the cast fails if the layout's
                                                                                        // scroll container under this id is of another
                                                                                        // class.
                                                                                        id = AppResources.id.home_scroll_view;
                                                                                        ScrollView homeScrollView = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (homeScrollView != null) {
                                                                                            id = AppResources.id.home_single_translation;
                                                                                            FrameLayout homeSingleTranslation = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (homeSingleTranslation != null) {
                                                                                                id = AppResources.id.home_title_text;
                                                                                                TextView homeTitleText = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (homeTitleText != null) {
                                                                                                    id = AppResources.id.home_title_welcome;
                                                                                                    TextView homeTitleWelcome = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (homeTitleWelcome != null) {
                                                                                                        id = AppResources.id.home_translation_layout;
                                                                                                        LinearLayout homeTranslationLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (homeTranslationLayout != null) {
                                                                                                            id = AppResources.id.home_tv_audio_transcription;
                                                                                                            TextView homeTvAudioTranscription = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (homeTvAudioTranscription != null) {
                                                                                                                id = AppResources.id.home_tv_device_state;
                                                                                                                TextView homeTvDeviceState = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (homeTvDeviceState != null) {
                                                                                                                    id = AppResources.id.home_tv_device_state2;
                                                                                                                    TextView homeTvDeviceState2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (homeTvDeviceState2 != null) {
                                                                                                                        id = AppResources.id.home_tv_dialogue_translation;
                                                                                                                        TextView homeTvDialogueTranslation = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (homeTvDialogueTranslation != null) {
                                                                                                                            // The guide texts are checked as desc before title
                                                                                                                            // for ai, audio and basic, which fixes which id is
                                                                                                                            // reported when several are missing.
                                                                                                                            id = AppResources.id.home_tv_guide_ai_desc;
                                                                                                                            TextView homeTvGuideAiDesc = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (homeTvGuideAiDesc != null) {
                                                                                                                                id = AppResources.id.home_tv_guide_ai_title;
                                                                                                                                TextView homeTvGuideAiTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (homeTvGuideAiTitle != null) {
                                                                                                                                    id = AppResources.id.home_tv_guide_audio_desc;
                                                                                                                                    TextView homeTvGuideAudioDesc = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (homeTvGuideAudioDesc != null) {
                                                                                                                                        id = AppResources.id.home_tv_guide_audio_title;
                                                                                                                                        TextView homeTvGuideAudioTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (homeTvGuideAudioTitle != null) {
                                                                                                                                            id = AppResources.id.home_tv_guide_basic_desc;
                                                                                                                                            TextView homeTvGuideBasicDesc = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (homeTvGuideBasicDesc != null) {
                                                                                                                                                id = AppResources.id.home_tv_guide_basic_title;
                                                                                                                                                TextView homeTvGuideBasicTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (homeTvGuideBasicTitle != null) {
                                                                                                                                                    // Alphabetical ordering puts sub_tip ahead of tip,
                                                                                                                                                    // so if both are missing the error names
                                                                                                                                                    // home_tv_import_file_sub_tip.
                                                                                                                                                    id = AppResources.id.home_tv_import_file_sub_tip;
                                                                                                                                                    TextView homeTvImportFileSubTip = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (homeTvImportFileSubTip != null) {
                                                                                                                                                        id = AppResources.id.home_tv_import_file_tip;
                                                                                                                                                        TextView homeTvImportFileTip = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (homeTvImportFileTip != null) {
                                                                                                                                                            id = AppResources.id.home_tv_recent_capture_title;
                                                                                                                                                            TextView homeTvRecentCaptureTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (homeTvRecentCaptureTitle != null) {
                                                                                                                                                                id = AppResources.id.home_tv_single_translation;
                                                                                                                                                                TextView homeTvSingleTranslation = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (homeTvSingleTranslation != null) {
                                                                                                                                                                    id = AppResources.id.home_tv_usage_guide_title;
                                                                                                                                                                    TextView homeTvUsageGuideTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (homeTvUsageGuideTitle != null) {
                                                                                                                                                                        id = AppResources.id.image_open_claw;
                                                                                                                                                                        ImageView imageOpenClaw = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        if (imageOpenClaw != null) {
                                                                                                                                                                            // Accepts any TextView subclass, so the layout may
                                                                                                                                                                            // declare a Button or a plain TextView under
                                                                                                                                                                            // import_button.
                                                                                                                                                                            id = AppResources.id.import_button;
                                                                                                                                                                            TextView importButton = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                            if (importButton != null) {
                                                                                                                                                                                // The only ProgressBar lookup. Subclasses of
                                                                                                                                                                                // ProgressBar also satisfy the cast.
                                                                                                                                                                                id = AppResources.id.import_progress_bar;
                                                                                                                                                                                ProgressBar importProgressBar = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                if (importProgressBar != null) {
                                                                                                                                                                                    id = AppResources.id.iv_home_ceiling_battery_icon;
                                                                                                                                                                                    ImageView ivHomeCeilingBatteryIcon = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                    if (ivHomeCeilingBatteryIcon != null) {
                                                                                                                                                                                        id = AppResources.id.iv_home_device_open_icon;
                                                                                                                                                                                        ImageView ivHomeDeviceOpenIcon = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                        if (ivHomeDeviceOpenIcon != null) {
                                                                                                                                                                                            id = AppResources.id.iv_home_guide_ai_hi_icon;
                                                                                                                                                                                            ImageView ivHomeGuideAiHiIcon = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                            if (ivHomeGuideAiHiIcon != null) {
                                                                                                                                                                                                id = AppResources.id.iv_home_open_battery_icon;
                                                                                                                                                                                                ImageView ivHomeOpenBatteryIcon = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                if (ivHomeOpenBatteryIcon != null) {
                                                                                                                                                                                                    // Start of the run of nine LinearLayout lookups,
                                                                                                                                                                                                    // from ll_connect_bt_layout to ll_open_claw.
                                                                                                                                                                                                    id = AppResources.id.ll_connect_bt_layout;
                                                                                                                                                                                                    LinearLayout llConnectBtLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                    if (llConnectBtLayout != null) {
                                                                                                                                                                                                        id = AppResources.id.ll_guide_ai_layout;
                                                                                                                                                                                                        LinearLayout llGuideAiLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                        if (llGuideAiLayout != null) {
                                                                                                                                                                                                            id = AppResources.id.ll_guide_audio_layout;
                                                                                                                                                                                                            LinearLayout llGuideAudioLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                            if (llGuideAudioLayout != null) {
                                                                                                                                                                                                                id = AppResources.id.ll_guide_basic_layout;
                                                                                                                                                                                                                LinearLayout llGuideBasicLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                if (llGuideBasicLayout != null) {
                                                                                                                                                                                                                    id = AppResources.id.ll_home_tile;
                                                                                                                                                                                                                    LinearLayout llHomeTile = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                    if (llHomeTile != null) {
                                                                                                                                                                                                                        id = AppResources.id.ll_home_title_welcome;
                                                                                                                                                                                                                        LinearLayout llHomeTitleWelcome = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                        if (llHomeTitleWelcome != null) {
                                                                                                                                                                                                                            id = AppResources.id.ll_import_file_layout;
                                                                                                                                                                                                                            LinearLayout llImportFileLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                            if (llImportFileLayout != null) {
                                                                                                                                                                                                                                id = AppResources.id.ll_import_progress;
                                                                                                                                                                                                                                LinearLayout llImportProgress = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                if (llImportProgress != null) {
                                                                                                                                                                                                                                    id = AppResources.id.ll_open_claw;
                                                                                                                                                                                                                                    LinearLayout llOpenClaw = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                    if (llOpenClaw != null) {
                                                                                                                                                                                                                                        // Finds the RecyclerView only. Setting its adapter
                                                                                                                                                                                                                                        // and layout manager is left to whoever holds the
                                                                                                                                                                                                                                        // binding.
                                                                                                                                                                                                                                        id = AppResources.id.recent_capture_recycler_view;
                                                                                                                                                                                                                                        RecyclerView recentCaptureRecyclerView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                        if (recentCaptureRecyclerView != null) {
                                                                                                                                                                                                                                            id = AppResources.id.rl_recent_capture_title;
                                                                                                                                                                                                                                            RelativeLayout rlRecentCaptureTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                            if (rlRecentCaptureTitle != null) {
                                                                                                                                                                                                                                                id = AppResources.id.top_background_view;
                                                                                                                                                                                                                                                ImageView topBackgroundView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                if (topBackgroundView != null) {
                                                                                                                                                                                                                                                    id = AppResources.id.tv_connect_bt_des;
                                                                                                                                                                                                                                                    TextView tvConnectBtDes = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                    if (tvConnectBtDes != null) {
                                                                                                                                                                                                                                                        id = AppResources.id.tv_connect_bt_title;
                                                                                                                                                                                                                                                        TextView tvConnectBtTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                        if (tvConnectBtTitle != null) {
                                                                                                                                                                                                                                                            id = AppResources.id.tv_import_progress_text;
                                                                                                                                                                                                                                                            TextView tvImportProgressText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                            if (tvImportProgressText != null) {
                                                                                                                                                                                                                                                                // Typed ImageView even though the id begins with
                                                                                                                                                                                                                                                                // view_, so the layout must declare an ImageView or
                                                                                                                                                                                                                                                                // a subclass of it here.
                                                                                                                                                                                                                                                                id = AppResources.id.view_home_device_ceiling_icon;
                                                                                                                                                                                                                                                                ImageView viewHomeDeviceCeilingIcon = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                if (viewHomeDeviceCeilingIcon != null) {
                                                                                                                                                                                                                                                                    id = AppResources.id.view_home_device_ceiling_line;
                                                                                                                                                                                                                                                                    // Declared as plain View, so unlike the other
                                                                                                                                                                                                                                                                    // lookups this one cannot fail a cast. It can only
                                                                                                                                                                                                                                                                    // fail by being absent.
                                                                                                                                                                                                                                                                    View viewHomeDeviceCeilingLine = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                    if (viewHomeDeviceCeilingLine != null) {
                                                                                                                                                                                                                                                                        id = AppResources.id.view_home_device_open_line;
                                                                                                                                                                                                                                                                        // Last check. Reaching the block below means all 65
                                                                                                                                                                                                                                                                        // lookups returned non-null.
                                                                                                                                                                                                                                                                        View viewHomeDeviceOpenLine = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                        if (viewHomeDeviceOpenLine != null) {
                                                                                                                                                                                                                                                                            // The (FrameLayout) cast on rootView is checked only
                                                                                                                                                                                                                                                                            // here, after all child lookups, so a
                                                                                                                                                                                                                                                                            // non-FrameLayout root still has its children
                                                                                                                                                                                                                                                                            // searched and then fails with ClassCastException.
                                                                                                                                                                                                                                                                            // The argument list must keep the constructor's
                                                                                                                                                                                                                                                                            // parameter order one-for-one.
                                                                                                                                                                                                                                                                            return new FragmentHomeConnectedBinding((FrameLayout) rootView, captureViewAll, connectBt30, glassesAnimView, guideViewAll, homeAudioTrans, homeBgAudioTranscription, homeBgDialogueTranslation, homeBgSingleTranslation, homeBodyLayout, homeBtStatusIv, homeCeilingContainer, homeDialogueTranslation, homeDownloadStatusIv, homeGlassesImage, homeHeadContainer, homeIconAudioTranscription, homeIconDialogueTranslation, homeIconSingleTranslation, homePowerLevelText, homePowerLevelText2, homeScrollView, homeSingleTranslation, homeTitleText, homeTitleWelcome, homeTranslationLayout, homeTvAudioTranscription, homeTvDeviceState, homeTvDeviceState2, homeTvDialogueTranslation, homeTvGuideAiDesc, homeTvGuideAiTitle, homeTvGuideAudioDesc, homeTvGuideAudioTitle, homeTvGuideBasicDesc, homeTvGuideBasicTitle, homeTvImportFileSubTip, homeTvImportFileTip, homeTvRecentCaptureTitle, homeTvSingleTranslation, homeTvUsageGuideTitle, imageOpenClaw, importButton, importProgressBar, ivHomeCeilingBatteryIcon, ivHomeDeviceOpenIcon, ivHomeGuideAiHiIcon, ivHomeOpenBatteryIcon, llConnectBtLayout, llGuideAiLayout, llGuideAudioLayout, llGuideBasicLayout, llHomeTile, llHomeTitleWelcome, llImportFileLayout, llImportProgress, llOpenClaw, recentCaptureRecyclerView, rlRecentCaptureTitle, topBackgroundView, tvConnectBtDes, tvConnectBtTitle, tvImportProgressText, viewHomeDeviceCeilingIcon, viewHomeDeviceCeilingLine, viewHomeDeviceOpenLine);
                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, and id then holds that view's id. For
        // example, if capture_view_all and connect_bt30 are found but glasses_anim_view is not, id
        // equals AppResources.id.glasses_anim_view. getResourceName turns it into the resource's
        // full name, typically in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        // Each missing view ends up as a NullPointerException whose message carries the resource
        // name, so callers cannot tell a missing view apart from other null failures by exception
        // type alone.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Convenience form with no parent. With a null parent the inflater has no parent to build
     * LayoutParams from, so the returned root has none from a container, and placing it in the
     * hierarchy is left to the caller.
     */
    @NonNull
    public static FragmentHomeConnectedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Returns the same object as getRootView, typed as plain View; callers that need FrameLayout
     * methods should use getRootView.
     */
    @NonNull
    public View getRoot() {
        return getRootView();
    }

    /**
     * Inflates the layout and binds it in one step. Whatever bind throws is passed on to the
     * caller unchanged.
     */
    @NonNull
    public static FragmentHomeConnectedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false is always passed here even when attachToParent is true. With false the inflater
        // returns the layout's own root and only uses parent to create matching LayoutParams. With
        // true it would return parent instead, and bind would then search the wrong tree and cast
        // parent to FrameLayout.
        View root = inflater.inflate(AppResources.layout.fragment_home_connected, parent, false);
        // A true flag requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            // Adding the view here, before bind, means the inflated root stays attached to parent
            // even if bind then throws for a missing view.
            parent.addView(root);
        }
        // Returns the binding built from the inflated root, so callers get typed access to every
        // child and to the root through getRootView.
        return bind(root);
    }

    /**
     * Typed FrameLayout access to the root passed in or inflated; the returned object is the one
     * stored at construction.
     */
    @NonNull
    public FrameLayout getRootView() {
        return rootView;
    }
}
