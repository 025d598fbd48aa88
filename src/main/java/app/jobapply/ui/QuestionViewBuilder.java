/*
 * Builds the views for a job application questionnaire from Question objects, and logs a server
 * apply response for debugging. buildQuestionLayout assembles one question: a row with a required
 * marker and a hidden id label, the question text, and an input chosen by response type. Types 1,
 * 3, 6, 7 and 8 get a typed field, and type 5 gets a radio group. Yes/no answers are built apart
 * from this: buildYesNoLayout makes the container and buildYesNoText makes each tappable choice.
 * Most created views get string tags derived from question and choice ids, which keeps the tags
 * distinct per question.
 */
package app.jobapply.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.AppConfig;
import core.Logger;
import core.StringResources;
import app.jobapplication.ChoiceAnswer;
import app.jobapplication.JobApplication;
import app.jobapplication.Question;
import applyresponses.ApplyResponse;
import app.res.ColorIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.util.ViewUtils;

/**
 * Has no fields; every method builds new views only from its arguments and the app-wide density.
 */
public class QuestionViewBuilder {

    /**
     * The group is tagged "rgMultipleChoice" followed by the question id, so id 42 gives
     * "rgMultipleChoice42". One button is added per choice, tagged with the choice id as a string.
     * Choices that are null, have null text, or are blank after trimming are skipped. A null or
     * empty choice array yields an empty group.
     */
    private RadioGroup buildRadioGroup(Context context, Question question) {
        Logger.getInstance().debug("MAU", "getRadioGroupUI --- START");

        RadioGroup rdgRgMab = new RadioGroup(context);
        rdgRgMab.setTag(new StringBuilder().append("rgMultipleChoice").append(question.getId()).toString());

        LinearLayout.LayoutParams rdgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rdgRgMab.setLayoutParams(rdgParams);

        if (question.getChoices() != null && question.getChoices().length > 0) {
            for (ChoiceAnswer details : question.getChoices()) {
                if (details != null && details.getItem() != null && !"".equals(details.getItem().trim())) {
                    RadioButton rbtRgMcAnswer = new RadioButton(context);
                    LinearLayout.LayoutParams rbtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    rbtRgMcAnswer.setLayoutParams(rbtParams);

                    rbtRgMcAnswer.setText(details.getItem());
                    rbtRgMcAnswer.setContentDescription(details.getItem());

                    rbtRgMcAnswer.setTag(String.valueOf(details.getId()));
                    rdgRgMab.addView(rbtRgMcAnswer);
                }
            }
        }

        return rdgRgMab;
    }

    /**
     * Builds the field for typed answers. Each response type listed in the switch sets a hint, an
     * input type and a width in ems, and tags the field with the question id. An unlisted type
     * returns a field with no hint, no tag and the default input type.
     */
    private EditText buildTextArea(Context context, Question question) {
        Logger.getInstance().debug("MAU", "getTextArea --- START");

        EditText etxTextArea = new EditText(context);


        switch (question.getResponseType()) {
            case 1:
                etxTextArea.setHint(StringResources.getString(context, ResourceIds2.numericHint));

                etxTextArea.setInputType(InputType.TYPE_CLASS_NUMBER);
                etxTextArea.setEms(10);
                etxTextArea.setTag(question.getId());
                break;
            case 7:
                etxTextArea.setHint(StringResources.getString(context, ResourceIds2.phoneHint));
                etxTextArea.setInputType(InputType.TYPE_CLASS_PHONE);
                etxTextArea.setEms(10);
                etxTextArea.setTag(question.getId());
                break;
            case 6:
                etxTextArea.setHint(StringResources.getString(context, ResourceIds2.emailHint));

                etxTextArea.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
                etxTextArea.setEms(10);
                etxTextArea.setTag(question.getId());
                break;
            case 8:
                etxTextArea.setHint(StringResources.getString(context, ResourceIds2.dateHint));

                etxTextArea.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                etxTextArea.setEms(10);
                etxTextArea.setTag(question.getId());
                break;
            case 3:
                etxTextArea.setHint(StringResources.getString(context, ResourceIds2.freeTextHint));
                etxTextArea.setInputType(InputType.TYPE_CLASS_TEXT);
                etxTextArea.setEms(0);
                etxTextArea.setTag(question.getId());
                break;
            default:
                break;
        }

        // Free text (type 3) gets a full-width field with a fixed height of 175dp; the other types
        // wrap their content. Both get a 10dp top margin. LinearLayout params are used because
        // buildQuestionLayout adds this field to a vertical LinearLayout.
        LinearLayout.LayoutParams layoutParms = null;

        // free text answers get a taller input field
        if (question.getResponseType() == 3) {
            layoutParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ViewUtils.dpToPx(175, AppConfig.getInstance().getDensity()));
            layoutParms.topMargin = ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity());
            etxTextArea.setLayoutParams(layoutParms);
        } else {
            layoutParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParms.topMargin = ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity());
            etxTextArea.setLayoutParams(layoutParms);
        }

        // TOP gravity keeps the text on the first line of the tall free-text box instead of
        // centring it vertically.
        etxTextArea.setGravity(Gravity.TOP);

        return etxTextArea;
    }

    /**
     * questionType selects what is built: 0 is the required marker, 1 is the question id and 2 is
     * the question text. Any other value gives a bare TextView with only a text size of 16. Types
     * 0 and 1 get RelativeLayout params because they are placed in the RelativeLayout row. Type 2
     * gets LinearLayout params because it goes directly into the vertical list. The params class
     * must match the parent it is added to.
     */
    private TextView buildTextHeader(Context context, Question question, int questionType) {
        Logger.getInstance().debug("MAU", "getTextHeader --- START");

        TextView tvwTextHeader = new TextView(context);

        switch (questionType) {
            case 0:
                tvwTextHeader.setContentDescription(StringResources.getString(context, ResourceIds2.requiredDescription));

                RelativeLayout.LayoutParams layoutReqParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                tvwTextHeader.setLayoutParams(layoutReqParams);
                tvwTextHeader.setText(StringResources.getString(context, ResourceIds2.requiredLabel));
                tvwTextHeader.setTextColor(ViewUtils.getColor(context, ColorIds.requiredText));
                tvwTextHeader.setTag("tvRequired");

                tvwTextHeader.setGravity(Gravity.CENTER);
                tvwTextHeader.setTextSize(12);

                // INVISIBLE rather than GONE keeps the marker's space, so the header row has the
                // same height whether or not the question is required.
                if (!question.isQuestionRequired()) {
                    tvwTextHeader.setVisibility(View.INVISIBLE);
                }

                break;
            case 1:

                RelativeLayout.LayoutParams layoutQuesParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutQuesParams.rightMargin = ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity());
                tvwTextHeader.setGravity(Gravity.CENTER);
                // Aligned to the parent's right edge and always INVISIBLE, so it holds the
                // question id as text under the tag "questionId" without showing it.
                layoutQuesParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                tvwTextHeader.setLayoutParams(layoutQuesParams);
                tvwTextHeader.setTag("questionId");

                tvwTextHeader.setText(String.valueOf(question.getId()));

                tvwTextHeader.setTextSize(12);
                tvwTextHeader.setTextColor(ViewUtils.getColor(context, ColorIds.primaryText));
                tvwTextHeader.setVisibility(View.INVISIBLE);
                break;
            case 2:

                LinearLayout.LayoutParams layoutParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParms.topMargin = ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity());
                tvwTextHeader.setLayoutParams(layoutParms);
                tvwTextHeader.setTag("tvApplicationQuestion");

                tvwTextHeader.setTextSize(24);
                tvwTextHeader.setTextColor(ViewUtils.getColor(context, ColorIds.primaryText));
                // A null question gives empty text, and the content description falls back to a
                // generic resource so that screen readers still announce something.
                tvwTextHeader.setText(question.getQuestion() != null ? question.getQuestion() : "");
                tvwTextHeader.setContentDescription(question.getQuestion() != null ? question.getQuestion() : StringResources.getString(context, ResourceIds2.questionDescription));
                break;

            default:
                tvwTextHeader.setTextSize(16);
                break;
        }

        return tvwTextHeader;
    }

    /**
     * Wraps the button in a horizontal LinearLayout with id nextButtonLayout, 10dp top and bottom
     * margins and a 5dp left margin, centred horizontally. The button has a rounded background in
     * the theme colour and text in the contrast colour.
     */
    public LinearLayout buildNextButton(Context context, View.OnClickListener onClickListener) {
        Logger.getInstance().debug("GsiMAA", "getNextButton --- START");

        LinearLayout llyNextButton = new LinearLayout(context);
        llyNextButton.setId(ResourceIds.nextButtonLayout);
        llyNextButton.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams layoutParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParms.topMargin = ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity());
        layoutParms.bottomMargin = ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity());
        layoutParms.leftMargin = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());
        layoutParms.gravity = Gravity.CENTER_HORIZONTAL;
        llyNextButton.setLayoutParams(layoutParms);

        Button btnNext = new Button(context);
        btnNext.setText(StringResources.getString(context, ResourceIds2.next));
        btnNext.setTextColor(ViewUtils.getColor(context, ColorIds.contrast));
        btnNext.setContentDescription(StringResources.getString(context, ResourceIds2.next));

        Drawable btnNextDrawable = ViewUtils.createRoundedDrawable(0,
                0,
                new int[]{ViewUtils.getThemeColor(context), ViewUtils.getThemeColor(context)},
                new int[]{1, ViewUtils.getThemeColor(context), 0, 0},
                new float[]{8, 8, 8, 8, 8, 8, 8, 8},
                true
        );

        ViewUtils.setBackground(btnNext, btnNextDrawable);
        btnNext.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // With a null listener the button gets no click handler and taps do nothing.
        if (onClickListener != null) {
            btnNext.setOnClickListener(onClickListener);
        }

        llyNextButton.addView(btnNext);

        return llyNextButton;
    }

    /**
     * Stacks, in order, a header row, the question text and an answer input, with 10dp padding
     * left and right and 5dp top and bottom.
     */
    public LinearLayout buildQuestionLayout(Context context, Question question) {
        int llyQuesMaLayoutLeftRightPadding = ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity());
        int llyQuesMaLayoutTopBottomPadding = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());

        LinearLayout llyQuesMaLayout = new LinearLayout(context);
        LinearLayout.LayoutParams llyParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llyQuesMaLayout.setLayoutParams(llyParms);
        llyQuesMaLayout.setPadding(llyQuesMaLayoutLeftRightPadding, llyQuesMaLayoutTopBottomPadding, llyQuesMaLayoutLeftRightPadding, llyQuesMaLayoutTopBottomPadding);
        llyQuesMaLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout rllMainQuestionLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rllParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rllMainQuestionLayout.setLayoutParams(rllParms);

        // Both headers share one RelativeLayout. The marker has no rules and stays at the
        // top-left, while the id label aligns to the right, so both sit on one line.
        rllMainQuestionLayout.addView(buildTextHeader(context, question, 0));
        rllMainQuestionLayout.addView(buildTextHeader(context, question, 1));
        llyQuesMaLayout.addView(rllMainQuestionLayout);
        llyQuesMaLayout.addView(buildTextHeader(context, question, 2));

        // response types 1, 3, 6, 7 and 8 take a typed answer, 5 is multiple choice
        switch (question.getResponseType()) {
            case 1:
            case 3:
            case 8:
            case 6:
            case 7:
                llyQuesMaLayout.addView(buildTextArea(context, question));
                break;
            case 5:
                llyQuesMaLayout.addView(buildRadioGroup(context, question));
                break;
            // Other types, such as 4, which buildYesNoText treats specially, get no input from
            // this method.
            default:
                break;
        }

        return llyQuesMaLayout;
    }

    /**
     * The divider has no children, so its height comes only from its 1dp top and bottom padding.
     * That gives a full-width bar about 2dp tall in the divider colour, placed 10dp below the
     * previous view.
     */
    public LinearLayout buildSpacer(Context context) {
        Logger.getInstance().debug("MAU", "getSpacer --- START");

        int linearlayoutSpacerPadding = ViewUtils.dpToPx(1, AppConfig.getInstance().getDensity());

        LinearLayout linearlayoutSpace = new LinearLayout(context);
        LinearLayout.LayoutParams linearlayoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearlayoutparams.topMargin = ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity());
        linearlayoutSpace.setLayoutParams(linearlayoutparams);
        linearlayoutSpace.setOrientation(LinearLayout.HORIZONTAL);

        linearlayoutSpace.setBackgroundColor(ViewUtils.getColor(context, ColorIds.divider));
        linearlayoutSpace.setPadding(0, linearlayoutSpacerPadding, 0, linearlayoutSpacerPadding);

        return linearlayoutSpace;
    }

    /**
     * A horizontal container for the yes/no/maybe text views, tagged with the question id. Its
     * background is the theme colour. Each view from buildYesNoText has 1dp margins and a contrast
     * background, so the theme colour shows as thin lines around and between the choices.
     */
    public LinearLayout buildYesNoLayout(Context context, Question question) {
        Logger.getInstance().debug("MAU", "getYNMbUI --- START");

        LinearLayout.LayoutParams llyYnParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llyYnParms.topMargin = ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity());
        LinearLayout llyYesNo = new LinearLayout(context);
        llyYesNo.setBackgroundColor(ViewUtils.getThemeColor(context));
        llyYesNo.setLayoutParams(llyYnParms);
        llyYesNo.setOrientation(LinearLayout.HORIZONTAL);
        llyYesNo.setTag(question.getId());

        ViewUtils.applyElevation(llyYesNo,
                1,
                AppConfig.getInstance().getDensity());

        return llyYesNo;
    }

    /**
     * textViewType 0 gives "no", 1 gives "yes" and 2 gives "maybe". Any other value gives a styled
     * view with no text or tag. Each tag joins a prefix, the response type and the question id;
     * for example, response type 4 and id 42 give "tvNoo4_42", "tvYes4_42" and "tvMab4_42".
     */
    public TextView buildYesNoText(Context context, Question question, int textViewType, View.OnClickListener onClickListener) {
        int MAB_TEXTVIEW_MARGIN = ViewUtils.dpToPx(1, AppConfig.getInstance().getDensity());
        int MAB_TEXTVIEW_PADDING = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());
        int MAB_TEXTVIEW_PADDING_LR = ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity());
        int MAB_TEXTVIEW_TEXT_SIZE = 20;

        Logger.getInstance().debug("MAU", "getYNMbTv --- START");

        LinearLayout.LayoutParams txtYnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        txtYnParams.leftMargin = MAB_TEXTVIEW_MARGIN;
        txtYnParams.rightMargin = MAB_TEXTVIEW_MARGIN;
        txtYnParams.bottomMargin = MAB_TEXTVIEW_MARGIN;
        txtYnParams.topMargin = MAB_TEXTVIEW_MARGIN;

        TextView tvwYnText = new TextView(context);
        tvwYnText.setLayoutParams(txtYnParams);
        tvwYnText.setPadding(MAB_TEXTVIEW_PADDING_LR, MAB_TEXTVIEW_PADDING, MAB_TEXTVIEW_PADDING_LR, MAB_TEXTVIEW_PADDING);
        tvwYnText.setTextSize(MAB_TEXTVIEW_TEXT_SIZE);
        tvwYnText.setTextColor(ViewUtils.getColor(context, ColorIds.primaryText));

        tvwYnText.setBackgroundColor(ViewUtils.getColor(context, ColorIds.contrast));

        switch (textViewType) {
            case 0:
                tvwYnText.setText(StringResources.getString(context, ResourceIds2.no));
                tvwYnText.setContentDescription(StringResources.getString(context, ResourceIds2.no));
                tvwYnText.setTag(new StringBuilder().append("tvNoo").append(question.getResponseType()).append("_").append(question.getId()).toString());
                break;
            case 1:
                tvwYnText.setText(StringResources.getString(context, ResourceIds2.yes));
                tvwYnText.setContentDescription(StringResources.getString(context, ResourceIds2.yes));
                tvwYnText.setTag(new StringBuilder().append("tvYes").append(question.getResponseType()).append("_").append(question.getId()).toString());
                break;
            case 2:
                tvwYnText.setText(StringResources.getString(context, ResourceIds2.maybe));
                tvwYnText.setContentDescription(StringResources.getString(context, ResourceIds2.maybe));
                tvwYnText.setTag(new StringBuilder().append("tvMab").append(question.getResponseType()).append("_").append(question.getId()).toString());
                // the third choice is only shown for response type 4
                if (question.getResponseType() != 4) {
                    // GONE rather than INVISIBLE removes the view from the row, so a two-choice
                    // question leaves no empty gap.
                    tvwYnText.setVisibility(TextView.GONE);
                }
                break;

            default:
                break;
        }

        // A null listener leaves the view with no click handler.
        if (onClickListener != null) {
            tvwYnText.setOnClickListener(onClickListener);
        }

        return tvwYnText;
    }

    /**
     * Writes log output only when debug logging is on and the response is non-null. It logs the
     * response itself, then each allowed apply option (null ones as empty text), then each
     * non-null choice of every question. Questions themselves are not logged, and questions
     * without choices produce no lines.
     */
    public void logJobApplicationResponse(ApplyResponse response) {
        if (Logger.getInstance().isDebugEnabled() && response != null) {
            Logger.getInstance().debug("MAU", "logoutAppResponse --- jobApplicationResponse: " + response.toString());

            if (response.getAllowedApplyOptions() != null && response.getAllowedApplyOptions().size() > 0) {
                for (JobApplication jobOption : response.getAllowedApplyOptions()) {
                    Logger.getInstance().debug("MAU",
                            "logoutAppResponse --- AllowedApplyOptions option: " + (jobOption != null ? jobOption.toString() : ""));
                }
            }

            if (response.getQuestions() != null && response.getQuestions().size() > 0) {
                for (Question mcact : response.getQuestions()) {
                    if (mcact != null && mcact.getChoices() != null && mcact.getChoices().length > 0) {
                        for (ChoiceAnswer details : mcact.getChoices()) {
                            if (details != null) {
                                Logger.getInstance().debug("MAU", "logoutAppResponse --- MultipleChoiceAnswerDetails details: " + details.toString());
                            }
                        }
                    }
                }
            }
        }
    }
}
