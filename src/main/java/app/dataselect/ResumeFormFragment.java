/*
 * Shows an entry form for one resume section, chosen by the "resumeSectionMode" argument (3, 4, 5,
 * 6, 10 or 13), inside a header, a divider and a scroll view. onCreate loads a list of filter
 * items on a background thread, stores them in arrLoaded on the UI thread, and then fills the form
 * through saveFormData(false). Pickers elsewhere push the user's choices back through
 * setFieldData, setDateFieldData and setLocationFieldData. These write field values and recompute
 * the employment duration text from the start and end dates. Leaving goes through confirmLeave,
 * which validates the section and either exits at once or shows a dialog. The one open dialog is
 * kept in dlgConfirm and closed on pause.
 */
package app.dataselect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import core.AppConfig;
import core.LanguageHelper;
import core.Logger;
import core.StringResources;
import app.data.ResumeRepository;
import app.data.SectionStyles;
import dialogs.StyledDialogBuilder;
import app.jobapply.ui.ActionHandler;
import app.jobapply.ui.LayoutFactory;
import app.jobapply.ui.ViewFactory;
import app.location.AssetLocationLoader;
import assets.AssetItem;
import data.ExclusiveDataItem;
import app.picker.DateSelection;
import app.res.ColorIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import search.SearchParams;
import app.util.DateHelper;
import app.util.ViewUtils;
import model.ItemList;
import model.SelectableItem;

public class ResumeFormFragment extends BaseFragment {

    /**
     * Log tag passed to every Logger call in this class.
     */
    private final String TAG = "RFIFG";
    /**
     * Reset to false in each onCreateView and passed to every section field builder, so the form
     * is always built in non-edit mode here.
     */
    private boolean bEditMode = false;
    /**
     * Read from the arguments in onCreateView; only the employment builder (mode 6) receives it.
     */
    private boolean bUseDatePicker = false;
    /**
     * Items from the background load. It stays null when the load returns no items, and the save
     * calls then receive null.
     */
    private ArrayList arrLoaded = null;
    /**
     * The confirmation dialog currently on screen, if any. dismissDialog closes it and clears the
     * reference, so a new dialog never leaves an older one open.
     */
    private AlertDialog dlgConfirm = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the session busy before the load starts. The matching clearProgressUI runs on the
        // UI thread once the load finishes.
        if(callback != null) callback.onNotifySessionState(true, true, "");
        // Built on the calling thread from activity strings and the current language, before the
        // worker starts, and captured as a final local by the runnable.
        final SearchParams nMAPI = new SearchParams(StringResources.getString(getActivity(), ResourceIds2.sectionList), LanguageHelper.getLanguage(), 10);
        Thread runner = new Thread(new Runnable() {
            @Override
            public void run() {
                // The fragment may already be detached when the worker runs. Without an activity
                // or application context, an empty ItemList is used instead of loading.
                Activity loadActivity = getActivity();
                ItemList loaded = loadActivity != null && loadActivity.getApplicationContext() != null ? new AssetLocationLoader(loadActivity.getApplicationContext(), nMAPI).gatherFilterData(true, false) : new ItemList();
                // Read again after the load because loading can outlast the attachment. If the
                // fragment is detached by then, the result is dropped and the progress UI is not
                // cleared here.
                Activity uiActivity = getActivity();
                if(uiActivity == null) return;
                // Views and fragment fields are touched only on the UI thread, so the result is
                // posted back there.
                uiActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null) callback.clearProgressUI();
                        // Only a non-empty list replaces arrLoaded. A null or empty result leaves
                        // the previous value, null at first.
                        if(loaded != null && loaded.getItems() != null && loaded.getItems().size() > 0) {
                            arrLoaded = loaded.getItems();
                        }
                        // Fills the form with bSave false after the load. dataLoaded is set only
                        // after that call returns.
                        saveFormData(false);
                        dataLoaded = true;
                    }
                });
            }
        });
        runner.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Defaults are a header height of 0 and section mode 1. No field builder handles mode 1,
        // so that form shows only the header and a hidden shadow.
        int nHeaderHeight = getArguments() != null ? getArguments().getInt("header_height", 0) : 0;
        final int nSectionMode = getArguments() != null ? getArguments().getInt("resumeSectionMode", 1) : 1;
        Logger.getInstance().log(TAG, "hh:"+nHeaderHeight+", rsm:"+nSectionMode);
        // Forced back to false each time the view is rebuilt, before the builders read it.
        bEditMode = false;
        bUseDatePicker = getArguments() != null && getArguments().getBoolean("bUseDatePicker", false);

        // Runs before any field view is built for the section.
        prepareSection(nSectionMode);

        ScrollView svField = new ScrollView(getActivity());
        svField.setId(ResourceIds.formScroll);
        RelativeLayout.LayoutParams paramsScroll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Anchored below the divider whose id is headerDivider. The divider added below must keep
        // that id, or the scroll view loses its top anchor.
        paramsScroll.addRule(RelativeLayout.BELOW, ResourceIds.headerDivider);
        paramsScroll.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        svField.setLayoutParams(paramsScroll);
        svField.addView(addDataEntryContainer(nSectionMode, nHeaderHeight));
        // The root receives a click listener that does nothing.
        ViewGroup container_content = ViewFactory.createRootLayout(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.primary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, "ResumeFormInfoFG");
        // Order of addition: header, divider, then scroll. The scroll and divider position
        // themselves by the ids of the views before them.
        container_content.addView(createSectionHeader(nSectionMode, nHeaderHeight));
        container_content.addView(ViewFactory.createDivider(getActivity(), ResourceIds.headerDivider, ResourceIds.formHeader));
        container_content.addView(svField);
        return container_content;
    }

    /**
     * Builds the scrolling field area: a full-size RelativeLayout with 400dp of bottom padding,
     * converted with the current display density, plus the builder's fields for the section.
     */
    private RelativeLayout addDataEntryContainer(int nSectionMode, int nHeaderHeight) {
        Logger.getInstance().log(TAG, "addDataEntryContainer --- headerHeight:"+nHeaderHeight+", resumeSectionMode:"+nSectionMode);
        RelativeLayout container = LayoutFactory.createRelativeLayout(getActivity(), LayoutFactory.createLayoutParams(null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setPadding(0,0,0,ViewUtils.dpToPx(400, AppConfig.getInstance().getDensity()));
        View thin_shadow = LayoutFactory.createView(getActivity(), 0, ResourceIds.thinShadow, SectionStyles.getSectionStyle(getActivity(), nSectionMode));
        // The shadow view is added to the layout but starts hidden.
        thin_shadow.setVisibility(View.GONE);
        container.addView(thin_shadow);
        // Maps section mode to its field builder. Any other mode gets only the hidden shadow and a
        // log line.
        switch (nSectionMode) {
            case 3:
                createCertificationFields(bEditMode, container);
                break;
            case 4:
                createLicenseFields(bEditMode, container);
                break;
            case 5:
                createEducationFields(bEditMode, container);
                break;
            case 6:
                createEmploymentFields(bEditMode, bUseDatePicker, container);
                break;
            case 10:
                createReferenceFields(bEditMode, container);
                break;
            case 13:
                createPrivateFields(bEditMode, container);
                break;
            default:
                Logger.getInstance().log(TAG, "addDataEntryContainer default");
        }
        return container;
    }

    /**
     * Debug aid that logs the label and value of each non-zero field id for the section. In mode 6
     * it also logs every entry of the current stored form.
     */
    private void analyzeForm(int nSectionMode){
        int[] fieldIds = StringResources.ResumeSections.getFieldIds(nSectionMode);
        if(fieldIds.length > 0){
            for(int eachField : fieldIds){
                if(eachField != 0) Logger.getInstance().log(TAG, "analyzeForm --- daT:"+ getFieldLabel(eachField)+", TAG:"+ getFieldValue(eachField));
            }
        }
        // Entries are logged only for employment mode and only when a current form with at least
        // one entry exists.
        if(nSectionMode == 6 && ResumeRepository.getInstance().getCurrentForm() != null && ResumeRepository.getInstance().getCurrentForm().getEntries().size() > 0) {
            SelectableItem dp = null;
            for(Object eachO : ResumeRepository.getInstance().getCurrentForm().getEntries()){
                // Each entry is cast to SelectableItem, so the current form's entries are expected
                // to hold only that type.
                dp = (SelectableItem)eachO;
                if(dp != null) Logger.getInstance().log(TAG, "analyzeForm --- LV detail:"+dp.toString());
            }
        }
    }

    /**
     * Builds the header bar: a centered one-line title that is ellipsized at the end, a back
     * button and a cancel or undo icon.
     */
    private RelativeLayout createSectionHeader(final int nSectionMode, int nHeaderHeight) {
        DateHelper helper = new DateHelper(ResumeRepository.getInstance().getEntries());
        // The title text comes from DateHelper for the section mode, built over the repository's
        // entries.
        String sLabel = helper.getLabel(nSectionMode);
        TextView tv_label = ViewFactory.createTextView(getActivity(), 0, ViewUtils.getTextSize(getActivity()), sLabel, ViewUtils.getThemeColor(getActivity()));
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_label.setLayoutParams(labelParams);
        tv_label.setMaxLines(1);
        tv_label.setEllipsize(TextUtils.TruncateAt.END);
        // The title is clickable only while debug logging is on. It then acts only when the view's
        // tag is an Integer, which it uses as the section mode for analyzeForm and ActionHandler.
        if(Logger.getInstance().isDebugEnabled()) {
            tv_label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v != null && v.getTag() != null && v.getTag() instanceof Integer) {
                        analyzeForm((Integer) v.getTag());
                        ActionHandler.handle((Integer)v.getTag());
                    }
                }
            });
        }
        View iCancel = ViewFactory.createIcon(getActivity());
        // Tag 1 makes the click handler below take the undo path.
        iCancel.setTag(1);
        // The icon is active only for the six modes that have field builders. For any other mode
        // it is INVISIBLE, which still keeps its space in the header.
        if(nSectionMode == 3 || nSectionMode == 4 || nSectionMode == 5 || nSectionMode == 6 || nSectionMode == 10 || nSectionMode == 13) {

            iCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v != null && v.getTag() instanceof Integer) {

                        // A tag of 1 opens the undo confirmation. Any other Integer tag leaves the
                        // form directly through exitEntryForm.
                        if(((Integer)v.getTag()) == 1) {
                            trackEvent("|undoForm");
                            showSaveConfirmation();
                        }else{
                            trackEvent("|cancelForm");
                            exitEntryForm();
                        }
                    }
                }
            });
            iCancel.setVisibility(View.VISIBLE);
        }else{
            iCancel.setVisibility(View.INVISIBLE);
        }

        // The header uses id formHeader, which the divider added in onCreateView refers to.
        RelativeLayout header = ViewFactory.createHeader(getActivity(), ResourceIds.formHeader, ViewUtils.getColor(getActivity(), ColorIds.primary), nHeaderHeight, 0);
        header.addView(tv_label);
        // The on-screen back button follows the same confirmLeave path as the system back key.
        header.addView(ViewFactory.createBackButton(getContext(), StringResources.getString(getContext(), ResourceIds2.back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("|backFromResumeDataEntry");
                confirmLeave();
            }
        }));
        header.addView(iCancel);

        return header;
    }

    /**
     * prepareExit runs even when there is no callback. Mode 4 only returns. Modes 3, 5, 6 and 10
     * reopen their section list before returning. Mode 13 returns with a count of 1.
     */
    private void exitEntryForm(){
        prepareExit();
        if(callback == null) return;
        // The default mode is 0 here, while onCreateView and validateEntries default to 1. Either
        // default reaches the empty default branch.
        int nSectionMode = getArguments() != null ? getArguments().getInt("resumeSectionMode", 0) : 0;
        switch (nSectionMode) {
            case 13:
                callback.returnToWithCount("ResumeFormInfoFG", 1);
                break;
            case 3:
                callback.openSection(3, "certification", -1);
                callback.removeModule("ResumeFormInfoFG");
                break;
            case 4:
                callback.removeModule("ResumeFormInfoFG");
                break;
            case 5:
                callback.openSection(5, "education", -1);
                callback.removeModule("ResumeFormInfoFG");
                break;
            case 10:
                callback.openSection(10, "references", -1);
                callback.removeModule("ResumeFormInfoFG");
                break;
            case 6:
                callback.openSection(6, "employment", -1);
                callback.removeModule("ResumeFormInfoFG");
                break;
            default:
        }

    }
    /**
     * Fills or saves the section form through its section-specific call, passing arrLoaded. bSave
     * is false after the initial load and true from the undo and save dialog buttons. Mode 13
     * takes neither bSave nor arrLoaded.
     */
    private void saveFormData(boolean bSave){
        int nSectionMode = getArguments() != null ? getArguments().getInt("resumeSectionMode", 0) : 0;
        switch (nSectionMode) {
            case 13:
                finishPrivateForm();
                break;
            case 3:
                saveCertification(bSave, arrLoaded);
                break;
            case 4:
                saveLicense(bSave, arrLoaded);
                break;
            case 5:
                saveEducation(bSave, arrLoaded);
                break;
            case 10:
                saveReferences(bSave, arrLoaded);
                break;
            case 6:
                saveEmployment(bSave, arrLoaded);
                break;
            default:
        }
        // Focus moves to the anchor after every path, including unknown modes.
        requestInitialFocus();
    }

    /**
     * Does nothing until the view exists. If the background load finishes before onCreateView
     * returns, getView is null and no focus is requested.
     */
    private void requestInitialFocus(){
        if(getView() != null && getView().findViewById(ResourceIds.focusAnchor) != null){
            getView().findViewById(ResourceIds.focusAnchor).requestFocus();
        }
    }

    private void showSaveConfirmation(){
        // Closes any earlier dialog first, so dlgConfirm tracks at most one dialog.
        dismissDialog();
        AlertDialog.Builder builder = new StyledDialogBuilder(getActivity(), -1, StringResources.getString(getActivity(), ResourceIds2.undo), StringResources.getString(getActivity(), ResourceIds2.undoMessage), false);
        builder.setPositiveButton(StringResources.getString(getActivity(), ResourceIds2.undo), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The positive "undo" button refills the form with saveFormData(true) and then
                // closes the dialog.
                saveFormData(true);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(StringResources.getString(getActivity(), ResourceIds2.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog is shown and remembered only while the activity is alive. Otherwise
        // dlgConfirm stays null.
        if(getActivity() != null && !getActivity().isFinishing()) {
            dlgConfirm = builder.show();
        }
    }

    /**
     * Rewrites the duration text from the start date to either today, when sData matches the
     * still-employed status, or the end date field. The unit is appended after a space and
     * lower-cased with Locale.US, so the result does not depend on the device locale's case rules.
     */
    private void updateDurationField(String sData){
        DateHelper helper = new DateHelper(null);
        boolean bIsEmployed = helper.matchesStillEmployed(sData);
        String sStartDate = getFieldValue(ResourceIds.startDateField);
        String sEndDate = getFieldValue(ResourceIds.endDateField);
        String sdT = helper.combine(sStartDate, bIsEmployed ? helper.getTodayString() : sEndDate);
        setFieldText(ResourceIds.durationField, sdT+" "+ StringResources.getString(getActivity(), ResourceIds2.durationUnit).toLowerCase(Locale.US));
    }

    private boolean isStillEmployed(DateHelper helper){
        // Reads the option strings of the employment status field. Only the second entry is tested
        // against the still-employed text, so an array with fewer than two entries, or a null one,
        // gives false.
        String[] cbInputOptions = getStringArray(ResourceIds.employmentStatusField);

        if(cbInputOptions != null && cbInputOptions.length >= 2 && helper.matchesStillEmployed(cbInputOptions[1])){
            return true;
        }
        return false;
    }

    /**
     * Writes a picker result into a field. The branch is chosen by the runtime type of obj, then
     * by nSelectID. A null obj is ignored, and an ExclusiveDataItem always goes to the exclusive
     * option field whatever nSelectID is.
     */
    public void setFieldData(int nSelectID, Object obj){
        Logger.getInstance().log(TAG, "setFieldData --- obj:"+(obj != null ? obj.toString() : ""));
        if(obj == null) return;
        if(obj instanceof ExclusiveDataItem) {
            ExclusiveDataItem onDt = (ExclusiveDataItem) obj;
            Logger.getInstance().log(TAG, "setFieldData --- ontDt:"+ onDt.toString());
            setFieldValue(ResourceIds.exclusiveOptionField, onDt.getKey() != null ? onDt.getKey() : "", onDt.getData() != null ? onDt.getData() : "");
        }else if(obj instanceof SelectableItem) {
            Logger.getInstance().log(TAG, "setFieldData --- dp:"+ obj.toString());
            final SelectableItem dp = (SelectableItem) obj;
            switch (nSelectID){
                case 0:
                    Logger.getInstance().log(TAG, "setFieldData --- dPr0");
                    // Ids 0 to 4 each write a trimmed key as display text and trimmed data as
                    // value into one of five choice fields. A null key or null data becomes an
                    // empty string.
                    setFieldValue(ResourceIds.firstChoiceField, dp.getKey() != null ? dp.getKey().trim() : "", dp.getData() != null ? dp.getData().trim() : "");
                    break;
                case 1:
                    Logger.getInstance().log(TAG, "setFieldData --- dPr1");

                    setFieldValue(ResourceIds.secondChoiceField, dp.getKey() != null ? dp.getKey().trim() : "", dp.getData() != null ? dp.getData().trim() : "");
                    break;
                case 2:
                    Logger.getInstance().log(TAG, "setFieldData --- dPr2");
                    setFieldValue(ResourceIds.thirdChoiceField, dp.getKey() != null ? dp.getKey().trim() : "", dp.getData() != null ? dp.getData().trim() : "");
                    break;
                case 3:
                    Logger.getInstance().log(TAG, "setFieldData --- dPr3");
                    setFieldValue(ResourceIds.fourthChoiceField, dp.getKey() != null ? dp.getKey().trim() : "", dp.getData() != null ? dp.getData().trim() : "");
                    break;
                case 4:
                    Logger.getInstance().log(TAG, "setFieldData --- dPr4");
                    setFieldValue(ResourceIds.fifthChoiceField, dp.getKey() != null ? dp.getKey().trim() : "", dp.getData() != null ? dp.getData().trim() : "");
                    break;
                case 5:
                    Logger.getInstance().log(TAG, "setFieldData --- dPr5");
                    // When the current stored form has entries, the status is taken from a stored
                    // entry rather than from the pick itself.
                    if(ResumeRepository.getInstance().getCurrentForm() != null && ResumeRepository.getInstance().getCurrentForm().getEntries() != null && ResumeRepository.getInstance().getCurrentForm().getEntries().size() > 0){
                        SelectableItem nDp = null;
                        // Only a blank pick is looked up. For a non-blank pick nDp stays null, so
                        // the status field is left unchanged.
                        if(dp.isBlank()) {
                            // look up the stored entry with the same value
                            for(Object eachO : ResumeRepository.getInstance().getCurrentForm().getEntries()){
                                nDp = (SelectableItem)eachO;
                                if(nDp != null && nDp.isBlank() && dp.getData().trim().equals(nDp.getData().trim())){
                                    break;
                                }
                                // Reset on every non-match, so after the loop nDp is either the
                                // first blank entry whose trimmed data equals the pick's, or null.
                                nDp = null;
                            }
                        }
                        if(nDp != null) {

                            setFieldValue(ResourceIds.employmentStatusField, nDp.getKey() != null ? nDp.getKey() : "", nDp.getData());
                            // The duration is recomputed from the matched key, which decides
                            // between today and the end date field.
                            updateDurationField(nDp.getKey());
                            // A key that contains either still-employed phrase, compared in lower
                            // case, also empties the end date text.
                            if(nDp.getKey() != null && (nDp.getKey().toLowerCase(Locale.US).contains("still employed") || nDp.getKey().toLowerCase(Locale.US).contains("todav\u00eda empleado"))) setFieldText(ResourceIds.endDateField, "");
                        }
                    }else{
                        // With no stored entries, the pick is written directly, with its data
                        // untrimmed and possibly null.
                        setFieldValue(ResourceIds.employmentStatusField, dp.getKey() != null ? dp.getKey() : "", dp.getData());
                    }

                    break;
                case 21:
                    Logger.getInstance().log(TAG, "setFieldData --- dPr6");
                    // Id 21: a blank pick, while the current form has a header, writes its
                    // untrimmed key and data. Any other pick writes the trimmed key as text and
                    // the raw key as value, and its data is not used.
                    if(dp.isBlank() && ResumeRepository.getInstance().getCurrentForm() != null && ResumeRepository.getInstance().getCurrentForm().getHeader() != null){
                        Logger.getInstance().log(TAG, "setFieldData --- nFrmDat");
                        setFieldValue(ResourceIds.sourceChoiceField, dp.getKey() != null ? dp.getKey() : "", dp.getData() != null ? dp.getData() : "");
                    }else{
                        Logger.getInstance().log(TAG, "setFieldData --- fromDat!");
                        setFieldValue(ResourceIds.sourceChoiceField, dp.getKey() != null ? dp.getKey().trim() : "", dp.getKey() != null ? dp.getKey() : "");
                    }
                    break;
                case 6:
                    Logger.getInstance().log(TAG, "setFieldData --- dPr7");
                    // Select id 6 fills the education field and is separate from section mode 6.
                    setFieldValue(ResourceIds.educationField, dp.getKey() != null ? dp.getKey().trim() : "", dp.getData() != null ? dp.getData().trim() : "");
                    break;
            }

        }else if(obj instanceof String) {
            switch (nSelectID){

                case 19:
                    setFieldValue(ResourceIds.companyNameField, (String)obj, obj);
                    break;
                case 29:

                    setFieldValue(ResourceIds.stateOrCountryField, (String)obj, obj);
                    break;
            }
        }
    }

    /**
     * Writes a picked date as formatted text plus the raw trimmed date as value. Format codes 6, 5
     * and 4 go to DateHelper.formatDate depending on the field. tdp is used before any null check,
     * so callers pass a non-null selection.
     */
    public void setDateFieldData(int nSelectID, DateSelection tdp){
        DateHelper helper = new DateHelper(ResumeRepository.getInstance().getEntries());
        Logger.getInstance().log(TAG, "setDateFieldData --- tdp:"+tdp.toString());
        switch (nSelectID){
            case 24:
                Logger.getInstance().log(TAG, "setDateFieldData --- ky ck0");
                setFieldValue(ResourceIds.fullDateField, helper.formatDate(tdp.getDate() != null ? tdp.getDate().trim() : "", 6), tdp.getDate() != null ? tdp.getDate().trim() : "");
                break;
            case 25:
                Logger.getInstance().log(TAG, "setDateFieldData --- ky ck1");
                // Id 25 is optional: an empty or missing date clears only the text and leaves the
                // stored value as it was.
                if(tdp.getDate() == null || "".equals(tdp.getDate().trim())){
                    setFieldText(ResourceIds.optionalFullDateField, "");
                }else{
                    setFieldValue(ResourceIds.optionalFullDateField, helper.formatDate(tdp.getDate() != null ? tdp.getDate().trim() : "", 6), tdp.getDate() != null ? tdp.getDate().trim() : "");
                }
                break;
            case 26:
                Logger.getInstance().log(TAG, "setDateFieldData --- ky ck2");
                setFieldValue(ResourceIds.shortDateField, helper.formatDate(tdp.getDate() != null ? tdp.getDate().trim() : "", 5), tdp.getDate() != null ? tdp.getDate().trim() : "");
                break;
            case 27:
                Logger.getInstance().log(TAG, "setDateFieldData --- ky ck3");
                setFieldValue(ResourceIds.startDateField, helper.formatDate(tdp.getDate() != null ? tdp.getDate().trim() : "", 4), tdp.getDate() != null ? tdp.getDate().trim() : "");
                // After a start date is set, the duration runs to today while still employed. A
                // start date that is empty leaves the duration untouched in that case.
                if(isStillEmployed(helper)){
                    if(tdp.getDate() != null && !"".equals(tdp.getDate().trim())){
                        String sDuration = helper.combine(tdp.getDate().trim(), helper.getTodayString());
                        setFieldValue(ResourceIds.durationField, sDuration +" "+ StringResources.getString(getActivity(), ResourceIds2.durationUnit).toLowerCase(Locale.US), sDuration != null ? sDuration : "");
                    }
                }else {
                    String sEndDate = getFieldValue(ResourceIds.endDateField);
                    // Falls back to the field's default when the end date has no value.
                    if(sEndDate == null) sEndDate = getFieldDefault(ResourceIds.endDateField);
                    if(tdp.getDate() != null && !"".equals(tdp.getDate().trim()) && sEndDate != null && !"".equals(sEndDate.trim())) {
                        Logger.getInstance().log(TAG, "setDateFieldData --- ky ck3 dT1:" + tdp.getDate() + ",dT2:" + sEndDate);
                        // Duration from start to end, e.g. start and end dates from the pickers
                        // are both non-empty, so combine's result plus " " plus the lower-cased
                        // unit becomes the text. The value is not set, unlike the still-employed
                        // path.
                        String sdT = helper.combine(tdp.getDate().trim(), sEndDate.trim());
                        setFieldText(ResourceIds.durationField, sdT +" "+ StringResources.getString(getActivity(), ResourceIds2.durationUnit).toLowerCase(Locale.US));
                    }else{
                        Logger.getInstance().log(TAG, "setDateFieldData --- ky ck3 no dT");
                        // Either date missing gives "0 " followed by the lower-cased unit.
                        setFieldText(ResourceIds.durationField, "0 " + StringResources.getString(getActivity(), ResourceIds2.durationUnit).toLowerCase(Locale.US));
                    }
                }
                break;
            case 28:
                    // While still employed, the end date shows the localized "present" text with
                    // an empty value, and the duration is not recomputed.
                    if(isStillEmployed(helper)){
                        setFieldValue(ResourceIds.endDateField, StringResources.getString(getActivity(), ResourceIds2.present), "");
                    }else {
                        setFieldValue(ResourceIds.endDateField, helper.formatDate(tdp.getDate() != null ? tdp.getDate().trim() : "", 4), tdp.getDate() != null ? tdp.getDate().trim() : "");
                        String sFormDate = getFieldValue(ResourceIds.startDateField);
                        // Mirrors the start-date case: the start value, or its default when the
                        // value is null, must be non-empty for a real duration.
                        if(sFormDate == null) sFormDate = getFieldDefault(ResourceIds.startDateField);
                        if(tdp.getDate() != null && !"".equals(tdp.getDate().trim()) && sFormDate != null && !"".equals(sFormDate.trim())) {
                            Logger.getInstance().log(TAG, "setDateFieldData --- ky ck4 dT1:" + sFormDate + ",dT2:" + tdp.getDate());
                            String sdT = helper.combine(sFormDate.trim(), tdp.getDate().trim());
                            setFieldText(ResourceIds.durationField, sdT +" "+ StringResources.getString(getActivity(), ResourceIds2.durationUnit).toLowerCase(Locale.US));
                        }else{
                            Logger.getInstance().log(TAG, "setDateFieldData --- ky ck4 no dT");
                            setFieldText(ResourceIds.durationField, "0 "+ StringResources.getString(getActivity(), ResourceIds2.durationUnit).toLowerCase(Locale.US));
                        }
                    }
                break;
        }
    }

    /**
     * Writes a location pick into the city, state, country or region field. It returns early when
     * the view does not exist yet. A null dp or null parts become empty strings.
     */
    public void setLocationFieldData(int nType, AssetItem dp){
        Logger.getInstance().log(TAG, "setLocationFieldData --- dat:"+(dp != null ? dp.toString() : ""));
        if(getView() == null) return;
        switch (nType) {
            case 13:
                setFieldValue(ResourceIds.cityField, dp != null && dp.getKey() != null ? dp.getKey() : "", dp != null && dp.getData() != null ? dp.getData() : "");
                break;
            case 11:
                setFieldValue(ResourceIds.stateField, dp != null && dp.getKey() != null ? dp.getKey() : "", dp != null && dp.getData() != null ? dp.getData() : "");
                break;
            case 20:
                setFieldValue(ResourceIds.countryField, dp != null && dp.getKey() != null ? dp.getKey() : "", dp != null && dp.getData() != null ? dp.getData() : "");
                // Choosing a country also refreshes the location preview with that country's key.
                updateLocationPreview(dp != null && dp.getKey() != null ? dp.getKey() : "");
                break;
            case 10:
                // Choosing a region stores its key as both text and value. State and city get
                // empty text but the region key as value, so the lower levels are cleared on
                // screen.
                setFieldValue(ResourceIds.regionField, dp != null && dp.getKey() != null ? dp.getKey() : "", dp != null && dp.getKey() != null ? dp.getKey() : "");
                setFieldValue(ResourceIds.stateField, "", dp != null && dp.getKey() != null ? dp.getKey() : "");
                setFieldValue(ResourceIds.cityField, "", dp != null && dp.getKey() != null ? dp.getKey() : "");
                break;
        }
        Logger.getInstance().log(TAG, "setLocationFieldData --- END");
    }

    /**
     * Runs the section's validation. nConfirm 1 asks for the confirming variant and 0 for a silent
     * check. Modes without validation count as valid, so confirmLeave exits at once for them.
     */
    private boolean validateEntries(final int nConfirm){
        Logger.getInstance().log(TAG, "validateEntries --- START");
        int nSectionMode = getArguments() != null ? getArguments().getInt("resumeSectionMode", 1) : 1;
        switch (nSectionMode) {
            case 13:
                return validatePrivateForm();
            case 3:
                return  validateCertification(nConfirm == 1);
            case 4:
                return  validateLicense(nConfirm == 1);
            case 5:
                return  validateEducation(nConfirm == 1);
            case 10:
                return  validateReferences(nConfirm == 1);
            case 6:
                return  validateEmployment(nConfirm == 1);
        }
        return true;
    }

    /**
     * Moves focus to the section's first field. Mode 13 and unknown modes map to 0, and nothing is
     * focused.
     */
    public void focusSectionField(){
        int nField = 0;
        int nSectionMode = getArguments() != null ? getArguments().getInt("resumeSectionMode", 1) : 1;
        switch (nSectionMode) {
            case 3:
                nField = ResourceIds.certificationField;
                break;
            case 4:
                nField = ResourceIds.entryFirstField;
                break;
            case 5:
                nField = ResourceIds.educationField;
                break;
            case 10:
                nField = ResourceIds.entryFirstField;
                break;
            case 6:
                nField = ResourceIds.employmentField;
                break;
        }
        if(nField != 0 && getView() != null && getView().findViewById(nField) != null){
            getView().findViewById(nField).requestFocus();
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog is closed here only when the activity itself is finishing. Ordinary view
        // teardown relies on onPause having closed it.
        if(getActivity() != null && getActivity().isFinishing()) {
            dismissDialog();
        }
        super.onDestroyView();
    }

    /**
     * Clears the reference even when the dialog is no longer showing, so a stale dialog is never
     * dismissed twice.
     */
    private void dismissDialog(){
        if(dlgConfirm != null ){
            if(dlgConfirm.isShowing()) {
                dlgConfirm.dismiss();
            }
            dlgConfirm = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the base handling, the system back key also goes through validation and
        // confirmation.
        confirmLeave();
    }

    @Override
    public void onPause() {
        // Closes the dialog whenever the fragment pauses, so it never stays up over a hidden form.
        dismissDialog();
        super.onPause();
    }

    /**
     * Leaves the form when validation passes. Otherwise it shows a dialog whose "review" button
     * reruns validation with confirmation and keeps the form open.
     */
    protected void confirmLeave(){
        if(!validateEntries(0)) {
            dismissDialog();
            if(getActivity() == null || getActivity().isFinishing()) return;
            // The builder is created from the activity and the code 61 alone, with no title or
            // message strings passed here.
            AlertDialog.Builder builder = new StyledDialogBuilder(getActivity(), 61);
            builder.setPositiveButton(StringResources.getString(getActivity(), ResourceIds2.review), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    validateEntries(1);
                    dialog.dismiss();
                }
            });
            // Slot 12 of entryValues holding the exact string "true" offers discard; anything
            // else, including a null array, offers save. The array must have at least 13 slots
            // when it is non-null.
            if(entryValues != null && entryValues[12] != null && "true".equals(entryValues[12])){
                builder.setNegativeButton(StringResources.getString(getActivity(), ResourceIds2.discard), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed before exitEntryForm removes this module.
                        dialog.dismiss();
                        exitEntryForm();
                    }
                });
            }else {
                builder.setNegativeButton(StringResources.getString(getActivity(), ResourceIds2.save), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Save refills the form with saveFormData(true) and does not leave, so the
                        // user remains on the form after saving.
                        saveFormData(true);
                        dialog.dismiss();
                    }
                });
            }
            // The activity is checked again just before showing, since the button setup above uses
            // it.
            if(!getActivity().isFinishing()) {
                dlgConfirm = builder.show();
            }
        }else{
            // A valid form leaves at once without any dialog.
            exitEntryForm();
        }
    }
}
