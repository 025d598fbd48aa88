/*
 * Builds the entry form of one resume section in a given container and moves its values to and
 * from the shared ResumeRepository form. A create*Fields method lays out the label/box pairs and
 * records their ids, and in edit mode loadEntries then fills the boxes by position from the
 * current form. saveSection either rebuilds the current form from the boxes or, when not saving,
 * turns a loaded list into choice options. validateSection checks only the first box.
 * prepareSection resets the options and entryValues, and fieldIds and options are state shared by
 * all of these steps.
 */
package app.dataselect;

import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.data.ResumeRepository;
import app.res.ArrayIds;
import app.res.ResourceIds;
import controller.ModuleController;
import controller.OverlayController;
import core.StringResources;
import model.SelectableItem;

/**
 * Base of the resume screens: the resume host (callback) and the entry form of one resume
 * section. Each field is a label over a text box; the box shows the text and keeps the stored
 * value as its tag. Labels come from the section's string array, in field order.
 */
public abstract class BaseFragment extends app.login.BaseFragment {

    /**
     * The resume host: progress (OverlayController), closing a screen by tag (ModuleController),
     * picked values, and the section lists.
     */
    public interface Callback extends OverlayController, ModuleController {
        void onSelectionMade(int code, String data, Object item);

        void returnToWithCount(String tag, int count);

        void openSection(int mode, String name, int index);
    }

    /**
     * Stays null unless the attached context implements Callback, so users must check it.
     */
    protected Callback callback = null;
    protected boolean dataLoaded = false;
    // [12] "true": the section's stored entry may be left unsaved
    protected String[] entryValues = null;

    /**
     * Stored as the header of the form that saveSection builds.
     */
    private int sectionMode = 0;
    /**
     * Empty until a create*Fields call; its order is the order of the labels and of the form
     * entries.
     */
    private int[] fieldIds = new int[0];
    /**
     * Null means no options are loaded.
     */
    private String[] options = null;

    public BaseFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a Callback leaves callback null rather than causing a failure.
        if (context instanceof Callback) {
            callback = (Callback) context;
        }
    }

    public void onBackPressed() {
        // Back runs the same prepareSubmit step that is used before leaving the section.
        prepareSubmit();
    }

    protected void prepareSection(int mode) {
        sectionMode = mode;
        options = null;
        // Thirteen slots; only slot 12 is set here: "true" when a form is already being edited,
        // otherwise "false".
        entryValues = new String[13];
        entryValues[12] = String.valueOf(ResumeRepository.getInstance().getCurrentForm() != null);
    }

    protected void prepareExit() {
        // prepareSubmit runs while the current form still exists; the form is cleared only
        // afterwards, so the next section starts without one.
        prepareSubmit();
        ResumeRepository.getInstance().setCurrentForm(null);
    }

    protected void createCertificationFields(boolean edit, RelativeLayout container) {
        // Three fields; the labels come from certificationFields in the same order.
        createFields(container, edit, ArrayIds.certificationFields, ResourceIds.certificationField, ResourceIds.fullDateField, ResourceIds.optionalFullDateField);
    }

    protected void createLicenseFields(boolean edit, RelativeLayout container) {
        // Four fields, with the labels from licenseFields in order.
        createFields(container, edit, ArrayIds.licenseFields, ResourceIds.entryFirstField, ResourceIds.stateField, ResourceIds.fullDateField, ResourceIds.optionalFullDateField);
    }

    protected void createEducationFields(boolean edit, RelativeLayout container) {
        createFields(container, edit, ArrayIds.educationFields, ResourceIds.educationField, ResourceIds.companyNameField, ResourceIds.shortDateField,
                ResourceIds.countryField, ResourceIds.stateField, ResourceIds.cityField);
    }

    protected void createEmploymentFields(boolean edit, boolean useDatePicker, RelativeLayout container) {
        // Nine fields; the start and end date boxes may get a date keyboard below.
        createFields(container, edit, ArrayIds.employmentFields, ResourceIds.employmentField, ResourceIds.companyNameField, ResourceIds.employmentStatusField,
                ResourceIds.startDateField, ResourceIds.endDateField, ResourceIds.durationField, ResourceIds.exclusiveOptionField,
                ResourceIds.stateOrCountryField, ResourceIds.cityField);
        // the dates are typed with the date keyboard
        if (useDatePicker) {
            // Runs after createFields, so both date boxes already exist when they are looked up.
            for (int id : new int[]{ResourceIds.startDateField, ResourceIds.endDateField}) {
                ((EditText) container.findViewById(id)).setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
            }
        }
    }

    protected void createReferenceFields(boolean edit, RelativeLayout container) {
        createFields(container, edit, ArrayIds.referenceFields, ResourceIds.entryFirstField, ResourceIds.companyNameField, ResourceIds.firstChoiceField,
                ResourceIds.secondChoiceField);
    }

    protected void createPrivateFields(boolean edit, RelativeLayout container) {
        createFields(container, edit, ArrayIds.privateFields, ResourceIds.regionField, ResourceIds.countryField, ResourceIds.stateField, ResourceIds.cityField,
                ResourceIds.thirdChoiceField, ResourceIds.fourthChoiceField, ResourceIds.fifthChoiceField, ResourceIds.sourceChoiceField);
    }

    // edit: the fields start with the values of the entry being edited
    private void createFields(RelativeLayout container, boolean edit, int labelsId, int... ids) {
        // Kept for loadEntries, saveSection and validateSection, which all walk the fields in this
        // order.
        fieldIds = ids;
        Context context = container.getContext();
        String[] labels = StringResources.getStringArray(context, labelsId);
        // A zero-size focusable view is added first; the first label sits below it, and it can
        // hold focus instead of the first box.
        View anchor = new View(context);
        anchor.setId(ResourceIds.focusAnchor);
        anchor.setFocusable(true);
        anchor.setFocusableInTouchMode(true);
        container.addView(anchor, new RelativeLayout.LayoutParams(0, 0));
        // Each label goes below the previous box, starting from the anchor.
        int below = ResourceIds.focusAnchor;
        // 10dp in pixels, so at density 2.0 the margin is 20px.
        int margin = Math.round(10 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < ids.length; i++) {
            TextView label = new TextView(context);
            label.setId(View.generateViewId());
            // When the label array is shorter than the id list, the extra labels are empty instead
            // of failing.
            label.setText(i < labels.length ? labels[i] : "");
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            labelParams.addRule(RelativeLayout.BELOW, below);
            labelParams.setMargins(margin, margin, margin, 0);
            container.addView(label, labelParams);

            EditText field = new EditText(context);
            // The box takes the caller's id, so findField and loadEntries reach it; the label gets
            // a generated id.
            field.setId(ids[i]);
            // The label text is kept on the box, where getFieldLabel and the validation error read
            // it.
            field.setContentDescription(label.getText());
            RelativeLayout.LayoutParams fieldParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fieldParams.addRule(RelativeLayout.BELOW, label.getId());
            fieldParams.setMargins(margin, 0, margin, 0);
            container.addView(field, fieldParams);
            // The next label is placed below this box.
            below = ids[i];
        }
        if (edit) {
            // Only in edit mode are the boxes filled from the current form.
            loadEntries(container);
        }
    }

    // shows the entries of the form being edited, one per field in order
    private void loadEntries(View root) {
        ResumeRepository.Form form = ResumeRepository.getInstance().getCurrentForm();
        // With no form, no entries or no view, the boxes stay empty.
        if (form == null || form.getEntries() == null || root == null) {
            return;
        }
        // Entries match fields by index, and any extra on either side is skipped, so 3 fields and
        // 5 entries fill 3 boxes.
        for (int i = 0; i < fieldIds.length && i < form.getEntries().size(); i++) {
            SelectableItem entry = (SelectableItem) form.getEntries().get(i);
            TextView field = root.findViewById(fieldIds[i]);
            if (entry != null && field != null) {
                // The key is shown and the data is kept as the tag, which getFieldValue returns.
                field.setText(entry.getKey());
                field.setTag(entry.getData());
            }
        }
    }

    /**
     * bSave keeps the fields as the form being edited; otherwise the loaded list gives the choice
     * options and the fields show the entry being edited.
     */
    private void saveSection(boolean bSave, ArrayList loaded) {
        // When not saving, options are rebuilt from the keys of the SelectableItems in the loaded
        // list; other items are skipped, and a null list leaves options null.
        if (!bSave) {
            options = null;
            if (loaded != null) {
                ArrayList<String> keys = new ArrayList<>();
                for (Object o : loaded) {
                    if (o instanceof SelectableItem) {
                        keys.add(((SelectableItem) o).getKey());
                    }
                }
                options = keys.toArray(new String[0]);
            }
            // The boxes are then refilled from the current form, so a reload puts the edited entry
            // back.
            loadEntries(getView());
            return;
        }
        // Each entry is built from the box's shown text and its stored tag, and the text stands in
        // when the box has no tag.
        ArrayList<SelectableItem> entries = new ArrayList<>();
        for (int id : fieldIds) {
            String value = getFieldValue(id);
            entries.add(new SelectableItem(getFieldDefault(id), value != null ? value : getFieldDefault(id)));
        }
        // Replaces the current form; its header is the section mode.
        ResumeRepository.getInstance().setCurrentForm(new ResumeRepository.Form(sectionMode, entries));
    }

    protected void saveCertification(boolean bSave, ArrayList loaded) {
        saveSection(bSave, loaded);
    }

    protected void saveLicense(boolean bSave, ArrayList loaded) {
        saveSection(bSave, loaded);
    }

    protected void saveEducation(boolean bSave, ArrayList loaded) {
        saveSection(bSave, loaded);
    }

    protected void saveReferences(boolean bSave, ArrayList loaded) {
        saveSection(bSave, loaded);
    }

    protected void saveEmployment(boolean bSave, ArrayList loaded) {
        saveSection(bSave, loaded);
    }

    protected void finishPrivateForm() {
        // The private form is always saved here, never reloaded.
        saveSection(true, null);
    }

    /**
     * The section's first field must be filled in; with confirm an empty one is marked and
     * focused.
     */
    private boolean validateSection(boolean confirm) {
        // With no fields or no view there is nothing to check, so the section passes.
        if (fieldIds.length == 0 || getView() == null) {
            return true;
        }
        TextView first = getView().findViewById(fieldIds[0]);
        // Text of only spaces counts as empty; a first box that cannot be found passes.
        boolean valid = first == null || first.getText().toString().trim().length() > 0;
        if (!valid && confirm) {
            // The error shown is the field's own label.
            first.setError(first.getContentDescription());
            first.requestFocus();
        }
        return valid;
    }

    protected boolean validateCertification(boolean confirm) {
        return validateSection(confirm);
    }

    protected boolean validateLicense(boolean confirm) {
        return validateSection(confirm);
    }

    protected boolean validateEducation(boolean confirm) {
        return validateSection(confirm);
    }

    protected boolean validateReferences(boolean confirm) {
        return validateSection(confirm);
    }

    protected boolean validateEmployment(boolean confirm) {
        return validateSection(confirm);
    }

    protected boolean validatePrivateForm() {
        // An empty first box is always marked and focused here.
        return validateSection(true);
    }

    private TextView findField(int id) {
        // Null until the fragment's view exists.
        return getView() != null ? (TextView) getView().findViewById(id) : null;
    }

    protected String getFieldLabel(int id) {
        TextView field = findField(id);
        // Gives "" when the box or its label is missing.
        return field != null && field.getContentDescription() != null ? field.getContentDescription().toString() : "";
    }

    // the stored value, null when none was set
    protected String getFieldValue(int id) {
        TextView field = findField(id);
        return field != null && field.getTag() != null ? field.getTag().toString() : null;
    }

    // the shown text
    protected String getFieldDefault(int id) {
        TextView field = findField(id);
        return field != null ? field.getText().toString() : null;
    }

    protected void setFieldValue(int id, String text, Object value) {
        TextView field = findField(id);
        if (field != null) {
            field.setText(text);
            field.setTag(value);
        }
    }

    protected void setFieldText(int id, String text) {
        TextView field = findField(id);
        if (field != null) {
            field.setText(text);
        }
    }

    // the choice options loaded for the section
    protected String[] getStringArray(int fieldId) {
        // Every field id gets the same options, which stay null until a non-saving save call loads
        // a list.
        return options;
    }

    // the chosen country is shown as the place of the entry
    protected void updateLocationPreview(String country) {
        setFieldText(ResourceIds.stateOrCountryField, country);
    }
}
