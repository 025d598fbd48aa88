/*
 * Builds its screen in code and then runs a load chain: loadResumes fetches the user's resumes,
 * applyCertificate picks one, loadResume fetches it (and, in mode 4, the templates), and
 * applyResume keeps it as JSON and showResume draws it. Each edit is sent on a worker thread or
 * through a task, and its apply method passes the reply through handleResponse, then loads the
 * resume again or shows the server's reason. The resume JSON, editId (set by openForm and read by
 * openSection), attachment and templates are the state shared between these steps. Sections are
 * drawn from the resume's own "Sections" list, so field names and modes come from the server, not
 * from this code.
 */
package com.dranetro.common.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import R.BaseActivity;
import app.api.ApiRequests;
import app.certificates.ApiClient;
import app.certificates.ResultCallback;
import app.data.ResumeRepository;
import app.dataselect.BaseFragment;
import app.dataselect.ResumeDataSelectionFragment;
import app.dataselect.ResumeFormFragment;
import app.jobapply.ui.ViewFactory;
import app.messages.MessageAttachment;
import app.res.ColorIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.requests.ResumeRequest;
import app.response.DetailsResponse;
import app.response.ErrorResponse;
import app.response.ResumeResponse;
import app.response.TemplatesResponse;
import app.util.ViewUtils;
import assets.AssetItem;
import base.BaseResponse;
import core.AppState;
import core.IntentRouter;
import core.Logger;
import core.StringResources;
import data.DetailsData;
import dialogs.StyledDialogBuilder;
import files.FileSource;
import http.HttpRequest;
import jobs.Resume;
import model.JsonModel;
import model.ListItem;
import model.SelectableItem;
import model.SelectionState;
import request.ListTask;
import request.ObjectTask;
import request.ResumeTask;
import request.StatusTask;
import results.FileResult;
import results.ResumeResult;

/**
 * The user's resume: its sections as the server lists them ("Sections": name, key, form mode and
 * the entry fields), each entry list edited in ResumeFormFragment and saved on its own, contact,
 * summary and skills edited in a dialog; the whole resume saved or deleted from the header, another
 * of the user's resumes chosen there (StartActivity's chooser), documents uploaded as resumes and,
 * in the builder, a template chosen. Results come back through the helper chains (callback,
 * delivery, UI task) to the static apply methods.
 */
public class ResumeActivity extends BaseActivity implements BaseFragment.Callback {

    private static final String TAG = "RSA";
    /**
     * Request code for the document picker, checked in onActivityResult.
     */
    private static final int PICK_DOCUMENT = 4001;
    /**
     * Passed to AttachmentPreviewTask when the uploaded document's line is tapped.
     */
    private static final int PREVIEW_DOCUMENT = 4002;

    /**
     * Only one dialog at a time: each new one dismisses the previous.
     */
    public AlertDialog dialog = null;
    /**
     * Generated id of the root frame; the forms and the state list are added into it.
     */
    private int contentId;
    private LinearLayout sectionList;
    /**
     * The shown resume as JSON; it is null until one loads or when the user has none, and save and
     * delete return early while it is null.
     */
    private JSONObject resume = null;
    /**
     * Id of the entry being edited, 0 for a new one; openSection reads it to add "Id" and to send
     * an update rather than an insert.
     */
    private int editId = 0;
    /**
     * The uploaded document; it is set when the upload starts, shown as a line while set, and
     * cleared when the server refuses it.
     */
    private MessageAttachment attachment = null;
    /**
     * Builder templates as ListItem objects; null until applySkills sets them, and showResume
     * lists them only when they are set.
     */
    private ArrayList templates = null;

    // documents picked for upload are read through the content resolver
    private final FileSource pickedFiles = (context, path) -> context.getContentResolver().openInputStream(Uri.parse(path));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Header height from the caller; it is also passed into every form.
        int headerHeight = getIntent().getIntExtra("header_height", 0);
        FrameLayout root = new FrameLayout(this);
        // The generated id is assigned and stored in one step.
        root.setId(contentId = View.generateViewId());
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        ViewGroup header = ViewFactory.createHeader(this, ResourceIds.header, ViewUtils.getColor(this, ColorIds.primary), headerHeight, 0);
        header.addView(ViewFactory.createBackButton(this, StringResources.getString(this, ResourceIds2.back), v -> onBackPressed()));
        // Actions in order: resumes (left out in mode 3), delete, open document, save.
        LinearLayout actions = new LinearLayout(this);
        // the choice among the user's resumes is StartActivity's (5111: requestSessionAction 53)
        if (getIntent().getIntExtra("resume_mode", 1) != 3) {
            actions.addView(createAction(ResourceIds2.resumes, v -> chooseResume()));
        }
        actions.addView(createAction(ResourceIds2.delete, v -> deleteResume()));
        actions.addView(createAction(ResourceIds2.button_open, v -> pickDocument()));
        actions.addView(createAction(ResourceIds2.save, v -> saveResume()));
        // The actions sit at the header's right, at full header height.
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        header.addView(actions, actionParams);
        screen.addView(header);
        ScrollView scroll = new ScrollView(this);
        sectionList = new LinearLayout(this);
        sectionList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(sectionList);
        // Weight 1 with zero height lets the scroll view take all the space below the header.
        screen.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(screen);
        setContentView(root);
        // the form's state field is picked from the states list
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                // Runs for every fragment view; only a ResumeFormFragment that has a state field
                // is changed.
                View field = v.findViewById(ResourceIds.stateField);
                if (f instanceof ResumeFormFragment && field != null) {
                    // Not focusable, so the keyboard does not open; a tap opens the list with code
                    // 10 instead.
                    field.setFocusable(false);
                    field.setOnClickListener(view -> openDataSelection(10));
                }
            }
        }, false);
        // Starts the load chain: the resumes, then the chosen resume.
        loadResumes();
    }

    private TextView createAction(int labelId, View.OnClickListener listener) {
        TextView action = ViewFactory.createTextView(this, View.generateViewId(), 16, StringResources.getString(this, labelId), ViewUtils.getColor(this, ColorIds.primaryText));
        action.setPadding(20, 0, 20, 0);
        action.setGravity(Gravity.CENTER_VERTICAL);
        action.setOnClickListener(listener);
        return action;
    }

    private void loadResumes() {
        // The reply goes to CertificateCallback; the array is typed as ResumeRequest[] for
        // ResumeTask.
        new ResumeTask(new CertificateCallback(this)).execute((Object[]) new ResumeRequest[]{ApiRequests.getResumesForJob(this, 0)});
    }

    // the builder reads the individual's resume, the mark-to-apply browser the resume by its id
    private void loadResume(int resumeId) {
        // Mode 4 reads the builder's resume and 3 reads by id; any other value, including the
        // default 1, uses the resume details.
        int mode = getIntent().getIntExtra("resume_mode", 1);
        HttpRequest request = mode == 4 ? ApiRequests.getIndividualResume(this, resumeId)
                : mode == 3 ? ApiRequests.getResumeById(this, resumeId) : ApiRequests.getResumeDetails(this, resumeId);
        new ObjectTask("", new ContactCallback(this)).execute((Object[]) new HttpRequest[]{request});
        if (mode == 4) {
            // Only mode 4 asks for the template list.
            new ListTask("", new SkillsCallback(this)).execute((Object[]) new HttpRequest[]{ApiRequests.getResumeTemplate(this, resumeId)});
        }
    }

    private void pickDocument() {
        addLogTrace(true, "|uploadResume");
        // Any type of document may be picked, as long as it can be opened.
        startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), PICK_DOCUMENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data is ignored.
        if (requestCode == PICK_DOCUMENT && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // false marks an upload rather than a cached copy, matching applyFile's cached flag.
            new Thread(new FileLoader(this, pickedFiles, data.getData().toString(), false)).start();
        }
    }

    private void chooseResume() {
        addLogTrace(true, "|chooseResume");
        // Finishing with RESULT_FIRST_USER hands the choice of resume back to the caller.
        setResult(RESULT_FIRST_USER);
        finish();
    }

    /** The shown resume, once confirmed, is deleted; the resumes are loaded again. */
    private void deleteResume() {
        if (resume == null) {
            return;
        }
        dismissDialog(dialog);
        // Confirmation dialog titled with the resume's title.
        dialog = new AlertDialog.Builder(this).setTitle(resume.optString("Title"))
                .setNegativeButton(StringResources.getString(this, ResourceIds2.cancel), null)
                .setPositiveButton(StringResources.getString(this, ResourceIds2.delete), (d, which) -> {
                    addLogTrace(true, "|deleteResume");
                    // The deletion reply is read as an ErrorResponse and shares the upload's
                    // callback.
                    send(ApiRequests.deleteResume(this, resume.optInt("ResumeId")), new ErrorResponse(), new AttachmentCallback(this));
                }).show();
    }

    // a change sent on a worker thread; the reply goes back through the callback's chain (the
    // employment history's reply is the history the server holds)
    private void send(final HttpRequest request, final BaseResponse response, final ResultCallback callback) {
        // onStart runs on the calling thread, before the worker starts.
        callback.onStart("");
        new Thread(() -> {
            // The reply object is filled on the worker thread and handed to the callback on that
            // same thread.
            response.setHttpResponse(ApiClient.execute(request, true));
            String body = response.getHttpResponse() != null ? response.getHttpResponse().getBody() : null;
            // Only a DetailsResponse whose body is a JSON array gets details; e.g. an object body
            // or a failed request leaves them null, which applyHistory treats as a refusal.
            if (response instanceof DetailsResponse && body != null && body.trim().startsWith("[")) {
                try {
                    ((DetailsResponse) response).setDetails(DetailsData.fromJson(new JSONArray(body.trim())));
                } catch (Exception ex) {
                    // A parse error also leaves the details null.
                    ex.printStackTrace();
                }
            }
            callback.onResult(response);
        }).start();
    }

    private void saveResume() {
        if (resume == null) {
            return;
        }
        addLogTrace(true, "|saveResume");
        onNotifySessionState(true, false, "");
        // The whole JSON is converted back to the model and sent by ResponseHandler on its own
        // thread.
        new Thread(new ResponseHandler(this, ApiRequests.saveResume(this, JsonModel.fromJson(resume)))).start();
    }

    private TextView addLine(String text, boolean title) {
        TextView line = new TextView(this);
        line.setText(text);
        // Titles get more space above them (24 instead of 8).
        line.setPadding(24, title ? 24 : 8, 24, 8);
        if (title) {
            line.setTypeface(Typeface.DEFAULT_BOLD);
        }
        sectionList.addView(line);
        return line;
    }

    /**
     * Object entries become their non-empty values joined by ", ", skipping "Id"; e.g.
     * {"Id":7,"School":"A","Year":""} gives "A". Any other value becomes its text, and null gives
     * "".
     */
    private static String describe(Object value) {
        if (value instanceof JSONObject) {
            StringBuilder text = new StringBuilder();
            for (Iterator<String> it = ((JSONObject) value).keys(); it.hasNext(); ) {
                String key = it.next();
                String part = "Id".equals(key) ? "" : ((JSONObject) value).optString(key).trim();
                if (!part.isEmpty()) {
                    text.append(text.length() > 0 ? ", " : "").append(part);
                }
            }
            return text.toString();
        }
        return value != null ? String.valueOf(value) : "";
    }

    // the resume's title as a single file name inside the cache folder
    private static String cacheName(String title) {
        // Both kinds of slash become underscores; e.g. "a/b" gives "a_b", and "", "." or ".." fall
        // back to "resume".
        String name = title.replaceAll("[/\\\\]", "_");
        return name.isEmpty() || name.equals(".") || name.equals("..") ? "resume" : name;
    }

    // the resume's title, then each section from the resume's "Sections": a title (a new entry for
    // form sections, the editor for the others) and its entries; then the builder's templates, the
    // resume's own one marked
    private void showResume() {
        // Rebuilt from scratch on each call; the repository's entry list is cleared here and
        // refilled section by section below.
        sectionList.removeAllViews();
        ResumeRepository.getInstance().getEntries().clear();
        TextView heading = addLine(resume.optString("Title"), true);
        // a resume uploaded as a document: its title line opens the document (read from the resume, kept in the cache)
        final String document = resume.optString("UploadedResumeFile");
        // Empty when the resume has no document, so the title line is then not clickable.
        if (!document.isEmpty()) {
            // The source ignores context and path and decodes the Base64 text; true marks a cached
            // copy that is written to the cache file and then opened.
            heading.setOnClickListener(v -> new Thread(new FileLoader(this, (context, path) -> new ByteArrayInputStream(Base64.decode(document, Base64.DEFAULT)),
                    new File(getCacheDir(), cacheName(resume.optString("Title"))).getPath(), true)).start());
        }
        JSONArray sections = resume.optJSONArray("Sections");
        for (int i = 0; sections != null && i < sections.length(); i++) {
            final JSONObject section = sections.optJSONObject(i);
            // A mode above 0 marks a form section with its own entries; 0 or a missing mode marks
            // a section edited in the dialog.
            final int mode = section.optInt("Mode");
            // Each section's name and mode go into the shared repository entries.
            ResumeRepository.getInstance().getEntries().add(new SelectableItem(section.optString("Name"), String.valueOf(mode)));
            TextView title = addLine(section.optString("Name"), true);
            title.setOnClickListener(v -> {
                if (mode > 0) {
                    openForm(mode, null);
                } else {
                    editSection(section.optString("Name"), section.optString("Key"));
                }
            });
            Object value = resume.opt(section.optString("Key"));
            // A single value is wrapped in a one-item array, so a summary or contact object shows
            // as one line; a missing key gives one empty line.
            JSONArray entries = value instanceof JSONArray ? (JSONArray) value : new JSONArray().put(value);
            for (int j = 0; j < entries.length(); j++) {
                final Object entry = entries.opt(j);
                TextView line = addLine(describe(entry), false);
                // Only object entries of form sections open the form with their values.
                if (mode > 0 && entry instanceof JSONObject) {
                    line.setOnClickListener(v -> openForm(mode, (JSONObject) entry));
                }
            }
        }
        // The uploaded document opens in a preview on its own thread.
        if (attachment != null) {
            addLine(attachment.getTitle(), false).setOnClickListener(v ->
                    new Thread(new AttachmentPreviewTask(this, null, attachment, attachment.getTitle(), PREVIEW_DOCUMENT)).start());
        }
        if (templates != null) {
            addLine(StringResources.getString(this, ResourceIds2.templates), true);
            // 0 when the resume has no template, so no line is marked unless a template's id is 0.
            int chosen = resume.optJSONObject("Template") != null ? resume.optJSONObject("Template").optInt("TemplateId") : 0;
            for (Object item : templates) {
                final ListItem template = (ListItem) item;
                String name = "";
                try {
                    // The name is read by converting the item to JSON; a failure leaves it blank.
                    name = new JSONObject(ListItem.toJson(template)).optString("Name");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The chosen template is prefixed with a check mark; a tap saves that template for
                // this resume.
                addLine((template.getTemplateId() == chosen ? "\u2713 " : "") + name, false).setOnClickListener(v ->
                        send(ApiRequests.saveResumeTemplate(this, template, resume.optInt("ResumeId")), new SelectionState(), new PagesCallback(this)));
            }
        }
    }

    // Contact: a field a part (hinted by its name); Summary: its text; Skills: a skill a line
    private void editSection(String name, final String key) {
        final Object value = resume.opt(key);
        final LinearLayout fields = new LinearLayout(this);
        fields.setOrientation(LinearLayout.VERTICAL);
        final ArrayList<String> parts = new ArrayList<>();
        // An object value such as the contact gives one field per key; any other value gives a
        // single field.
        for (Iterator<String> it = value instanceof JSONObject ? ((JSONObject) value).keys() : null; it != null && it.hasNext(); ) {
            parts.add(it.next());
        }
        StringBuilder lines = new StringBuilder();
        // An array value such as the skills is joined with one item per line.
        for (int i = 0; value instanceof JSONArray && i < ((JSONArray) value).length(); i++) {
            lines.append(i > 0 ? "\n" : "").append(((JSONArray) value).optString(i));
        }
        // At least one field is made: e.g. a contact with keys Phone and Email gives two fields, a
        // summary string one field hinted by the section name.
        for (int i = 0; i < Math.max(1, parts.size()); i++) {
            EditText field = new EditText(this);
            field.setHint(parts.isEmpty() ? name : parts.get(i));
            field.setText(parts.isEmpty() ? (value instanceof JSONArray ? lines.toString() : describe(value)) : ((JSONObject) value).optString(parts.get(i)));
            fields.addView(field);
        }
        dismissDialog(dialog);
        dialog = new AlertDialog.Builder(this).setTitle(name).setView(fields)
                .setNegativeButton(StringResources.getString(this, ResourceIds2.cancel), null)
                .setPositiveButton(StringResources.getString(this, ResourceIds2.save), (d, which) -> saveSection(key, value, parts, fields)).show();
    }

    // the contact is sent on its own, summary and skills with the whole resume
    private void saveSection(String key, Object value, ArrayList<String> parts, LinearLayout fields) {
        addLogTrace(true, "|saveResumeSection");
        try {
            // Contact: each field's text goes under its key and is sent on its own through
            // updateContact; the resume JSON is not changed here.
            if (value instanceof JSONObject) {
                JSONObject contact = new JSONObject();
                for (int i = 0; i < parts.size(); i++) {
                    contact.put(parts.get(i), ((TextView) fields.getChildAt(i)).getText().toString().trim());
                }
                send(ApiRequests.updateContact(this, resume.optInt("IndividualId"), contact.toString()), new SelectionState(), new DetailsCallback(this));
                return;
            }
            String text = ((TextView) fields.getChildAt(0)).getText().toString().trim();
            // Non-array text is stored as it is; array text is split on line breaks with the
            // spaces around them trimmed, e.g. "Java \n  SQL" gives ["Java","SQL"], blank lines
            // merge into one break, and empty text gives an empty array.
            resume.put(key, !(value instanceof JSONArray) ? text : text.isEmpty() ? new JSONArray() : new JSONArray(text.split("\\s*\n\\s*")));
            send(ApiRequests.saveResume(this, JsonModel.fromJson(resume)), new SelectionState(), new SummaryCallback(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private JSONArray getFields(int mode) {
        JSONArray sections = resume != null ? resume.optJSONArray("Sections") : null;
        for (int i = 0; sections != null && i < sections.length(); i++) {
            // The first section with that mode wins; null when none matches or no resume is
            // loaded.
            if (sections.optJSONObject(i).optInt("Mode") == mode) {
                return sections.optJSONObject(i).optJSONArray("Fields");
            }
        }
        return null;
    }

    // entry null adds a new entry; otherwise the form starts with the entry's values
    private void openForm(int mode, JSONObject entry) {
        addLogTrace(true, "|openResumeSection");
        JSONArray fields = getFields(mode);
        // 0 both for a new entry and for an entry without "Id".
        editId = entry != null ? entry.optInt("Id") : 0;
        ArrayList values = new ArrayList();
        for (int i = 0; entry != null && fields != null && i < fields.length(); i++) {
            // Values follow the section's field order, each used as both label and value.
            values.add(new SelectableItem(entry.optString(fields.optString(i)), entry.optString(fields.optString(i))));
        }
        // A new entry clears the current form, so the form opens empty.
        ResumeRepository.getInstance().setCurrentForm(entry != null ? new ResumeRepository.Form(editId, values) : null);
        Bundle args = new Bundle();
        args.putInt("header_height", getIntent().getIntExtra("header_height", 0));
        args.putInt("resumeSectionMode", mode);
        args.putBoolean("bUseDatePicker", getIntent().getBooleanExtra("bUseDatePicker", false));
        Fragment form = new ResumeFormFragment();
        form.setArguments(args);
        // Added under the tag that onSelectionMade, openSection and onBackPressed look up.
        addFragmentLater(contentId, form, "ResumeFormInfoFG");
    }

    private void openDataSelection(int code) {
        Bundle args = new Bundle();
        // Code 10 comes from the state field's tap.
        args.putInt("data_selection_code", code);
        Fragment list = new ResumeDataSelectionFragment();
        list.setArguments(args);
        addFragmentLater(contentId, list, "ResumeDataSelectionFG");
    }

    @Override
    public void onSelectionMade(int code, String data, Object item) {
        Fragment form = getSupportFragmentManager().findFragmentByTag("ResumeFormInfoFG");
        if (form instanceof ResumeFormFragment) {
            // the list is opened for the state field only (11 in the form)
            if (item instanceof AssetItem) {
                ((ResumeFormFragment) form).setLocationFieldData(11, (AssetItem) item);
            } else {
                ((ResumeFormFragment) form).setFieldData(code, item);
            }
        }
        // The list is removed whatever was picked, even when no form is open.
        removeModule("ResumeDataSelectionFG");
    }

    @Override
    public void returnToWithCount(String tag, int count) {
        removeModule(tag);
    }

    /**
     * The form was left with valid entries: the entry is saved on its own (an employment entry
     * through the history's chain), then the resume is loaded again. A form left without its first
     * field (discarded) saves nothing.
     */
    @Override
    public void openSection(int mode, String name, int index) {
        Fragment form = getSupportFragmentManager().findFragmentByTag("ResumeFormInfoFG");
        JSONArray fields = getFields(mode);
        int[] ids = StringResources.ResumeSections.getFieldIds(mode);
        // Nothing is saved when the form or its view is gone or the section has no fields.
        if (form == null || form.getView() == null || fields == null) {
            return;
        }
        JSONObject entry = new JSONObject();
        try {
            // Field ids and field names are paired by index, up to the shorter of the two lists.
            for (int i = 0; i < ids.length && i < fields.length(); i++) {
                TextView field = form.getView().findViewById(ids[i]);
                // a picked state is kept as its value ("TX") on the field, shown as its name
                Object picked = field != null && ids[i] == ResourceIds.stateField ? field.getTag() : null;
                // A field missing from the view stores an empty string.
                entry.put(fields.getString(i), picked != null ? picked.toString() : field != null ? field.getText().toString().trim() : "");
            }
            // Only an edit adds "Id"; a new entry has none.
            if (editId > 0) {
                entry.put("Id", editId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        // e.g. a form whose first field is blank is taken as discarded.
        if (entry.optString(fields.optString(0)).isEmpty()) {
            return;
        }
        Logger.getInstance().log(TAG, "openSection --- " + name + ":" + entry);
        int individual = resume.optInt("IndividualId");
        // Mode 6 (employment) goes through send with a DetailsResponse, so its array reply is
        // parsed into details.
        if (mode == 6) {
            send(ApiRequests.saveEmployerHistory(this, individual, editId > 0, editId, entry.toString()), new DetailsResponse(), new HistoryCallback(this));
            return;
        }
        // Mode 3 saves a certificate, 5 an education entry, and any other mode a reference.
        HttpRequest request = mode == 3 ? ApiRequests.saveCertificate(this, individual, editId > 0, editId, entry.toString())
                : mode == 5 ? ApiRequests.saveEducation(this, individual, editId > 0, editId, entry.toString())
                : ApiRequests.saveReference(this, individual, editId > 0, editId, entry.toString());
        new StatusTask(true, "", new ProfileCallback(this)).execute((Object[]) new HttpRequest[]{request});
    }

    @Override
    public void onBackPressed() {
        Fragment form = getSupportFragmentManager().findFragmentByTag("ResumeFormInfoFG");
        // An open state list closes first, then an open form handles back itself, and only then
        // does the activity go back.
        if (removeModule("ResumeDataSelectionFG")) {
            return;
        }
        if (form instanceof ResumeFormFragment) {
            ((ResumeFormFragment) form).onBackPressed();
            return;
        }
        super.onBackPressed();
    }

    private void showError(String message) {
        // Blank messages show nothing, and neither does a closing activity.
        if (message == null || message.trim().isEmpty() || isFinishingOrStopped()) {
            return;
        }
        dismissDialog(dialog);
        dialog = new StyledDialogBuilder(this, 411, "", message, false).show();
    }

    /**
     * False when the reply ends here: an expired session (401) stops it, maintenance is told
     * unless quiet. True lets the caller go on with the reply.
     */
    static boolean handleResponse(ResumeActivity activity, BaseResponse response, boolean quiet) {
        activity.clearProgressUI();
        // 401 is checked first, so an expired session is never reported as maintenance.
        if (response != null && response.getHttpResponse() != null && response.getHttpResponse().getStatusCode() == 401) {
            activity.stopSession();
            return false;
        }
        // Maintenance ends the reply even when quiet; quiet only skips the message.
        if (response != null && response.isAppMaintenance()) {
            if (!quiet) {
                activity.showError(response.getMessage());
            }
            return false;
        }
        return true;
    }

    private static boolean isSaved(ErrorResponse response) {
        // Saved means HTTP 200 and an error id of zero or less.
        return response != null && response.getHttpResponse() != null && response.getHttpResponse().getStatusCode() == 200 && response.getErrorId() <= 0;
    }

    /** The user's resumes, kept for StartActivity's chooser: the one chosen before, else the first, is loaded. */
    static void applyCertificate(ResumeActivity activity, ResumeResult result) {
        // A null list ends here, while an empty one clears the screen below.
        if (!handleResponse(activity, result, false) || result.getResumeList() == null) {
            return;
        }
        AppState.getInstance().setResumeData(result);
        if (result.getResumeList().isEmpty()) {
            activity.resume = null;
            activity.sectionList.removeAllViews();
            return;
        }
        // The resume chosen before wins if it is still in the list, otherwise the first is used;
        // ids are compared as text.
        Resume chosen = StringResources.CenterSelectionStore.getSelectedResume(activity);
        Resume open = result.getResumeList().get(0);
        for (Resume resume : result.getResumeList()) {
            if (chosen != null && resume.getResumeId().equals(chosen.getResumeId())) {
                open = resume;
            }
        }
        // The id text is trimmed and parsed, so a non-numeric id throws here.
        activity.loadResume(Integer.parseInt(open.getResumeId().trim()));
    }

    /** The chosen resume with its sections. */
    static void applyResume(ResumeActivity activity, ResumeResponse response) {
        if (!handleResponse(activity, response, false) || response.getResume() == null) {
            return;
        }
        try {
            // The model is turned into JSON, so sections and keys can be read by name.
            activity.resume = new JSONObject(JsonModel.toJson(response.getResume()));
            activity.showResume();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** The resume templates, listed below the sections under their heading. */
    static void applySkills(ResumeActivity activity, TemplatesResponse response) {
        // quiet, so maintenance shows no message for the template list.
        if (!handleResponse(activity, response, true) || response.getTemplates() == null) {
            return;
        }
        activity.templates = response.getTemplates();
        // Templates may arrive before the resume; they then show when the resume is drawn.
        if (activity.resume != null) {
            activity.showResume();
        }
    }

    /** The contact was saved. */
    static void applyDetails(ResumeActivity activity, SelectionState state) {
        applySaved(activity, state);
    }

    /** The template was chosen. */
    static void applyPages(ResumeActivity activity, SelectionState state) {
        applySaved(activity, state);
    }

    /** The summary or the skills were saved. */
    static void applySummary(ResumeActivity activity, SelectionState state) {
        applySaved(activity, state);
    }

    // the resume is read back from the server; a refusal is told
    private static void applySaved(ResumeActivity activity, SelectionState state) {
        if (!handleResponse(activity, state, false) || activity.resume == null) {
            return;
        }
        // A non-200 status shows the status message, and the resume is still loaded again.
        if (state.getHttpResponse() != null && state.getHttpResponse().getStatusCode() != 200) {
            activity.showError(state.getHttpResponse().getStatusMessage());
        }
        activity.loadResume(activity.resume.optInt("ResumeId"));
    }

    /** An employment entry was saved (the reply is the history): the resume is loaded again; else the refusal is told. */
    static void applyHistory(ResumeActivity activity, DetailsResponse response) {
        if (!handleResponse(activity, response, false) || activity.resume == null) {
            return;
        }
        if (response.getDetails() != null) {
            activity.loadResume(activity.resume.optInt("ResumeId"));
        } else {
            activity.showError(response.getHttpResponse() != null ? response.getHttpResponse().getStatusMessage() : "");
        }
    }

    /** A section entry was saved: the resume is loaded again; a refusal shows the server's reason. */
    static void applyProfile(ResumeActivity activity, ErrorResponse response) {
        if (!handleResponse(activity, response, false)) {
            return;
        }
        // Success also needs a loaded resume; otherwise the error message is shown, and a blank
        // one shows nothing.
        if (isSaved(response) && activity.resume != null) {
            activity.loadResume(activity.resume.optInt("ResumeId"));
        } else {
            activity.showError(response.getErrorMessage());
        }
    }

    /** A picked document was read: it is sent as an uploaded resume. A cached one is written to its path and opened. */
    static void applyFile(ResumeActivity activity, boolean cached, FileResult result) {
        // Nothing happens without data or when the activity is closing.
        if (activity.isFinishingOrStopped() || result == null || result.getData() == null) {
            return;
        }
        // The name is the last segment of the file path or content Uri.
        String name = Uri.parse(result.getPath()).getLastPathSegment();
        if (cached) {
            // A cached document is written to its cache path, then its Uri is resolved on a new
            // thread.
            try (OutputStream out = new FileOutputStream(result.getPath())) {
                out.write(result.getData());
            } catch (IOException ex) {
                ex.printStackTrace();
                return;
            }
            new Thread(new UriResolver(activity, result.getPath(), name)).start();
            return;
        }
        // For an upload the bytes are Base64 without line breaks, quoted as a JSON string.
        MessageAttachment file = new MessageAttachment(name, true, JSONObject.quote(Base64.encodeToString(result.getData(), Base64.NO_WRAP)));
        // The upload is handed to the UI thread through uiHandler.
        activity.uiHandler.post(new UploadDelivery(new AttachmentCallback(activity), file));
    }

    static void applyUpload(ResumeActivity activity, MessageAttachment file) {
        // Kept before sending, so the resume shows it; applyAttachment clears it on refusal.
        activity.attachment = file;
        new StatusTask(true, "", new AttachmentCallback(activity)).execute((Object[]) new HttpRequest[]{ApiRequests.uploadResume(activity, file)});
    }

    /** The upload's reply: the resumes are loaded again, or the server's reason is shown. */
    static void applyAttachment(ResumeActivity activity, ErrorResponse response) {
        if (!handleResponse(activity, response, false)) {
            return;
        }
        if (isSaved(response)) {
            // The list is loaded again, which then loads the chosen resume.
            activity.loadResumes();
        } else {
            activity.attachment = null;
            activity.showError(response.getErrorMessage());
        }
    }

    static void openUri(ResumeActivity activity, Uri uri) {
        if (uri != null && !activity.isFinishingOrStopped()) {
            // Opened for viewing only when there is a Uri and the activity is still open.
            IntentRouter.openUri(activity, Intent.ACTION_VIEW, uri, true);
        }
    }

    static void finishWithSuccess(ResumeActivity activity) {
        activity.addLogTrace(true, "|resumeSaved");
        activity.setResult(RESULT_OK);
        activity.finish();
    }
}
