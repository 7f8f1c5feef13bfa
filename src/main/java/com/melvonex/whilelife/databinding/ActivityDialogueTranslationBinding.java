/*
 * Holds typed references to the views of one inflated layout whose root is a LinearLayout, so
 * callers can reach each child without doing their own lookups. The static inflate overloads build
 * the view tree and hand it to bind. bind looks up each required child by id, casts it to its
 * declared type and passes all of them to the private constructor. A single absent child stops
 * construction with an exception that names that child's id. Every field is final, so the object
 * describes one view tree and has to be rebuilt if the layout is inflated again.
 */
package com.melvonex.whilelife.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonex.whilelife.AppResources;
import com.melvonex.whilelife.util.MicRingAnimationView;

/**
 * Instances come only from bind, since the constructor is private, and both inflate overloads end
 * in bind as well.
 */
public final class ActivityDialogueTranslationBinding {
    /**
     * The layout's root, kept private and exposed through getRoot and getRootLayout; bind stores
     * the same object here and in dialogueRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView dialogueBack;

    @NonNull
    public final TextView dialogueDisclaimerTv;

    @NonNull
    public final TextView dialogueGlassesLabelTv;

    @NonNull
    public final ImageView dialogueHelp;

    @NonNull
    public final TextView dialogueLangGlasses;

    @NonNull
    public final TextView dialogueLangGlassesDesc;

    @NonNull
    public final LinearLayout dialogueLangGlassesRow;

    @NonNull
    public final TextView dialogueLangPhone;

    @NonNull
    public final TextView dialogueLangPhoneDesc;

    @NonNull
    public final LinearLayout dialogueLangPhoneRow;

    @NonNull
    public final TextView dialogueMicHint;

    @NonNull
    public final ImageView dialogueMicIcon;

    @NonNull
    public final MicRingAnimationView dialogueMicRing;

    @NonNull
    public final TextView dialoguePartialGlasses;

    @NonNull
    public final LinearLayout dialoguePartialGlassesRow;

    @NonNull
    public final TextView dialoguePartialPhone;

    @NonNull
    public final LinearLayout dialoguePartialPhoneRow;

    @NonNull
    public final LinearLayout dialoguePartialStrip;

    @NonNull
    public final TextView dialoguePhoneLabelTv;

    @NonNull
    public final RecyclerView dialogueRecycler;

    /**
     * Not found by id: bind casts the root itself to LinearLayout, so this field and rootView
     * refer to one view.
     */
    @NonNull
    public final LinearLayout dialogueRoot;

    @NonNull
    public final ImageButton dialogueSwapLangs;

    @NonNull
    public final TextView dialogueTitleTv;

    @NonNull
    public final ImageView image0;

    @NonNull
    public final ImageView image1;

    @NonNull
    public final TextView oneDialogueTipsContent;

    @NonNull
    public final ImageView oneDialogueTipsIcon;

    @NonNull
    public final RelativeLayout oneDialogueTipsLayout;

    private ActivityDialogueTranslationBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView dialogueBack,
            @NonNull TextView dialogueDisclaimerTv,
            @NonNull TextView dialogueGlassesLabelTv,
            @NonNull ImageView dialogueHelp,
            @NonNull TextView dialogueLangGlasses,
            @NonNull TextView dialogueLangGlassesDesc,
            @NonNull LinearLayout dialogueLangGlassesRow,
            @NonNull TextView dialogueLangPhone,
            @NonNull TextView dialogueLangPhoneDesc,
            @NonNull LinearLayout dialogueLangPhoneRow,
            @NonNull TextView dialogueMicHint,
            @NonNull ImageView dialogueMicIcon,
            @NonNull MicRingAnimationView dialogueMicRing,
            @NonNull TextView dialoguePartialGlasses,
            @NonNull LinearLayout dialoguePartialGlassesRow,
            @NonNull TextView dialoguePartialPhone,
            @NonNull LinearLayout dialoguePartialPhoneRow,
            @NonNull LinearLayout dialoguePartialStrip,
            @NonNull TextView dialoguePhoneLabelTv,
            @NonNull RecyclerView dialogueRecycler,
            @NonNull LinearLayout dialogueRoot,
            @NonNull ImageButton dialogueSwapLangs,
            @NonNull TextView dialogueTitleTv,
            @NonNull ImageView image0,
            @NonNull ImageView image1,
            @NonNull TextView oneDialogueTipsContent,
            @NonNull ImageView oneDialogueTipsIcon,
            @NonNull RelativeLayout oneDialogueTipsLayout) {
        this.rootView = rootView;
        this.dialogueBack = dialogueBack;
        this.dialogueDisclaimerTv = dialogueDisclaimerTv;
        this.dialogueGlassesLabelTv = dialogueGlassesLabelTv;
        this.dialogueHelp = dialogueHelp;
        this.dialogueLangGlasses = dialogueLangGlasses;
        this.dialogueLangGlassesDesc = dialogueLangGlassesDesc;
        this.dialogueLangGlassesRow = dialogueLangGlassesRow;
        this.dialogueLangPhone = dialogueLangPhone;
        this.dialogueLangPhoneDesc = dialogueLangPhoneDesc;
        this.dialogueLangPhoneRow = dialogueLangPhoneRow;
        this.dialogueMicHint = dialogueMicHint;
        this.dialogueMicIcon = dialogueMicIcon;
        this.dialogueMicRing = dialogueMicRing;
        this.dialoguePartialGlasses = dialoguePartialGlasses;
        this.dialoguePartialGlassesRow = dialoguePartialGlassesRow;
        this.dialoguePartialPhone = dialoguePartialPhone;
        this.dialoguePartialPhoneRow = dialoguePartialPhoneRow;
        this.dialoguePartialStrip = dialoguePartialStrip;
        this.dialoguePhoneLabelTv = dialoguePhoneLabelTv;
        this.dialogueRecycler = dialogueRecycler;
        this.dialogueRoot = dialogueRoot;
        this.dialogueSwapLangs = dialogueSwapLangs;
        this.dialogueTitleTv = dialogueTitleTv;
        this.image0 = image0;
        this.image1 = image1;
        this.oneDialogueTipsContent = oneDialogueTipsContent;
        this.oneDialogueTipsIcon = oneDialogueTipsIcon;
        this.oneDialogueTipsLayout = oneDialogueTipsLayout;
    }

    /**
     * Returns the same object as getRootLayout, widened to View for callers that need only a
     * generic root.
     */
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attach, so the root gets no layout params from a container;
     * same as inflate(inflater, null, false).
     */
    @NonNull
    public static ActivityDialogueTranslationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDialogueTranslationBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while telling the inflater not to attach lets it build layout params for
        // the root from parent, and the returned view is the layout's own root rather than parent.
        View root = inflater.inflate(AppResources.layout.m, parent, false);
        // The root is added only after inflation, so a caller passing true must also supply a
        // non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so a missing child raises the exception after the root
        // has already been added to parent.
        return bind(root);
    }

    /**
     * Expects rootView to be this layout's root LinearLayout. Each child is searched for by id
     * under it and cast to its declared type, so a child of another type raises ClassCastException
     * instead of the missing-view error.
     */
    @NonNull
    public static ActivityDialogueTranslationBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; because it is assigned before each search, the
        // value left when the block breaks is exactly the id that came back null.
        int id;
        // Labeled block: any null lookup breaks out to the error path below, and the only normal
        // way out is the return at its end.
        missingId: {
            id = AppResources.id.R1;
            // Lookups run in this fixed order, so when several children are absent the exception
            // names the first one reached; for example, a tree missing both dialogueBack and
            // dialogueTitleTv reports dialogueBack's id.
            ImageView dialogueBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (dialogueBack == null) {
                break missingId;
            }

            id = AppResources.id.X1;
            TextView dialogueDisclaimerTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dialogueDisclaimerTv == null) {
                break missingId;
            }

            id = AppResources.id.Y1;
            TextView dialogueGlassesLabelTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dialogueGlassesLabelTv == null) {
                break missingId;
            }

            id = AppResources.id.Z1;
            ImageView dialogueHelp = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (dialogueHelp == null) {
                break missingId;
            }

            id = AppResources.id.a2;
            TextView dialogueLangGlasses = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dialogueLangGlasses == null) {
                break missingId;
            }

            id = AppResources.id.b2;
            TextView dialogueLangGlassesDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dialogueLangGlassesDesc == null) {
                break missingId;
            }

            id = AppResources.id.c2;
            LinearLayout dialogueLangGlassesRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (dialogueLangGlassesRow == null) {
                break missingId;
            }

            id = AppResources.id.d2;
            TextView dialogueLangPhone = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dialogueLangPhone == null) {
                break missingId;
            }

            id = AppResources.id.e2;
            TextView dialogueLangPhoneDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dialogueLangPhoneDesc == null) {
                break missingId;
            }

            id = AppResources.id.f2;
            LinearLayout dialogueLangPhoneRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (dialogueLangPhoneRow == null) {
                break missingId;
            }

            id = AppResources.id.g2;
            TextView dialogueMicHint = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dialogueMicHint == null) {
                break missingId;
            }

            id = AppResources.id.h2;
            ImageView dialogueMicIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (dialogueMicIcon == null) {
                break missingId;
            }

            id = AppResources.id.i2;
            MicRingAnimationView dialogueMicRing = (MicRingAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (dialogueMicRing == null) {
                break missingId;
            }

            id = AppResources.id.j2;
            TextView dialoguePartialGlasses = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dialoguePartialGlasses == null) {
                break missingId;
            }

            id = AppResources.id.k2;
            LinearLayout dialoguePartialGlassesRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (dialoguePartialGlassesRow == null) {
                break missingId;
            }

            id = AppResources.id.l2;
            TextView dialoguePartialPhone = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dialoguePartialPhone == null) {
                break missingId;
            }

            id = AppResources.id.m2;
            LinearLayout dialoguePartialPhoneRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (dialoguePartialPhoneRow == null) {
                break missingId;
            }

            id = AppResources.id.n2;
            LinearLayout dialoguePartialStrip = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (dialoguePartialStrip == null) {
                break missingId;
            }

            id = AppResources.id.o2;
            TextView dialoguePhoneLabelTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dialoguePhoneLabelTv == null) {
                break missingId;
            }

            id = AppResources.id.p2;
            RecyclerView dialogueRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (dialogueRecycler == null) {
                break missingId;
            }

            // The root needs no lookup and no null check; the cast throws ClassCastException if
            // the inflated root is not a LinearLayout.
            LinearLayout dialogueRoot = (LinearLayout) rootView;

            id = AppResources.id.q2;
            ImageButton dialogueSwapLangs = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (dialogueSwapLangs == null) {
                break missingId;
            }

            id = AppResources.id.r2;
            TextView dialogueTitleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dialogueTitleTv == null) {
                break missingId;
            }

            id = AppResources.id.M4;
            ImageView image0 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image0 == null) {
                break missingId;
            }

            id = AppResources.id.N4;
            ImageView image1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image1 == null) {
                break missingId;
            }

            id = AppResources.id.f8;
            TextView oneDialogueTipsContent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (oneDialogueTipsContent == null) {
                break missingId;
            }

            id = AppResources.id.g8;
            ImageView oneDialogueTipsIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (oneDialogueTipsIcon == null) {
                break missingId;
            }

            id = AppResources.id.h8;
            RelativeLayout oneDialogueTipsLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (oneDialogueTipsLayout == null) {
                break missingId;
            }

            // Reached only when all 27 child lookups succeeded; rootView is passed twice, once as
            // the private root and once as dialogueRoot.
            return new ActivityDialogueTranslationBinding((LinearLayout) rootView, dialogueBack,
                    dialogueDisclaimerTv, dialogueGlassesLabelTv, dialogueHelp, dialogueLangGlasses,
                    dialogueLangGlassesDesc, dialogueLangGlassesRow, dialogueLangPhone,
                    dialogueLangPhoneDesc, dialogueLangPhoneRow, dialogueMicHint, dialogueMicIcon,
                    dialogueMicRing, dialoguePartialGlasses, dialoguePartialGlassesRow,
                    dialoguePartialPhone, dialoguePartialPhoneRow, dialoguePartialStrip,
                    dialoguePhoneLabelTv, dialogueRecycler, dialogueRoot, dialogueSwapLangs,
                    dialogueTitleTv, image0, image1, oneDialogueTipsContent, oneDialogueTipsIcon, oneDialogueTipsLayout);
        }
        // Turns the failing numeric id into its resource name so the message identifies the view;
        // this runs only after a break, with id still holding the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        // A required view absent from the tree ends bind with this exception, and the caller never
        // receives a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
