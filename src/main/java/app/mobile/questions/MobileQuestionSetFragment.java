/*
 * Shows a scrolling form of application questions taken from the apply response and turns the
 * user's input into a list of AnswerItem results. onAttach takes both callbacks from the host
 * context. onCreateView pulls the ApplyResponse through the apply callback and builds a header
 * plus one block per question with non-blank text. onActivityCreated reports the step done at once
 * when no question has text. Yes/No and Yes/No/Maybe choices keep their state in the pressed and
 * selected flags of tagged option views: the click listeners set these flags and removePressure
 * clears them on sibling options. The Next button runs validateAnswers, which reads each
 * question's view by tag, appends results to the shared answers list and then calls either
 * onAnswersReady or onValidationFailed.
 */
package app.mobile.questions;

import validation.CurrencyValidator;
import validation.DateValidator;
import validation.HtmlFormatter;
import util.NumberUtils;
import validation.PhoneValidator;

import app.res.ColorIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import app.jobapplication.AnswerItem;
import app.jobapplication.Question;

import app.login.BaseFragment;

import app.jobapply.ui.QuestionViewBuilder;
import app.jobapply.ui.ViewFactory;

import apply.ApplyCallback;

import callback.DoneCallback;

import app.util.TextViewBuilder;
import app.util.ViewUtils;

import core.AppConfig;
import core.Logger;
import core.StringResources;

import applyresponses.ApplyResponse;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Implements View.OnClickListener so it can be handed to ViewFactory when the back button and root
 * layout are built; onClick treats a back button or back area click like Next.
 */
public class MobileQuestionSetFragment extends BaseFragment implements View.OnClickListener {

    private boolean visible = true;

    /**
     * The question set being shown. It is assigned in onCreateView from the apply callback, or is
     * a new empty ApplyResponse when there is no callback. buildQuestionsView, validateAnswers and
     * onActivityCreated all read it, so it stays null until the view has been created.
     */
    private ApplyResponse applyResponse = null;
    /**
     * Holds the results of the latest validation pass. The list is created on first use, cleared
     * at the start of each validateAnswers run and then filled by the collect methods in question
     * order. The same list object is passed to onAnswersReady.
     */
    private ArrayList<AnswerItem> answers = null;

    /**
     * Set in onAttach by casting the context. It is told when this step is done, either from Next
     * or when there are no questions to show.
     */
    private DoneCallback host = null;

    /**
     * Also taken from the attached context. It supplies the ApplyResponse and receives either the
     * collected answers or a validation failure.
     */
    private ApplyCallback applyCallback = null;

    /**
     * Parses a question id out of a tag suffix and returns 0 for null, blank or non-numeric text.
     * The value is not trimmed before parsing, so "12" gives 12 but " 12" throws inside and yields
     * 0. removePressure treats 0 as no id.
     */
    private int parseIntSafe(String value) {
        if(value == null || "".equals(value.trim())) return 0;
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Reads the text field for one question and appends an AnswerItem for it. Currency, date and
     * phone answers get a second chance: if the raw text fails its validator,
     * HtmlFormatter.formatInput rewrites it for that response type, the field shows the rewritten
     * text, and that text is checked again. A validated answer is stored with value 1. A blank
     * field, failed validation, a response type with no case, or a view missing by tag each
     * produce an empty item with value 0 that carries the question's required flag.
     */
    private void collectEditTextAnswer(Question question) {

        Logger.getInstance().debug("MQS_FG", "getEditTextAnswers --- START");

        EditText et = null;
        // Stays false unless one of the cases below accepts the text, so a response type without a
        // case records an empty answer.
        boolean bValidated = false;

        String strAnswer;

        // The field is looked up by a tag that is the question id itself, not a prefixed string
        // like the tags on the choice views.
        if (getView() != null && getView().findViewWithTag(question.getId()) != null) {

            Logger.getInstance().debug("MQS_FG", "getEditTextAnswers --- found view using the tag");
            if (getView().findViewWithTag(question.getId()) instanceof EditText)
                et = (EditText) getView().findViewWithTag(question.getId());

            if (et != null) {

                // Only whitespace counts as blank. A non-blank answer is stored untrimmed; only
                // the numeric check trims it.
                if (et.getText() != null && !"".equals(et.getText().toString().trim())) {

                    Logger.getInstance().debug("MQS_FG", "getEditTextAnswers --- et.getText() is not null or blank");
                    strAnswer = et.getText().toString();

                    switch (question.getResponseType()) {

                        case 8: // MOAPQ_CURRENCY
                            Logger.getInstance().debug("MQS_FG", "getEditTextAnswers --- MOAPQ_CURRENCY");
                            if (new CurrencyValidator().isCurrency(strAnswer)) {
                                bValidated = true;
                                Logger.getInstance().debug("MQS_FG", "getEditTextAnswers --- MOAPQ_CURRENCY isCurrency");
                            } else {
                                Logger.getInstance().debug("MQS_FG", "getEditTextAnswers --- strAnswer:" + strAnswer);

                                // Rewrites the text for response type 8 and puts it back into the
                                // field before checking again, so the user sees the rewritten text
                                // whether or not it passes the second check.
                                strAnswer = HtmlFormatter.formatInput(strAnswer, 8);
                                et.setText(strAnswer);

                                if (new CurrencyValidator().isCurrency(strAnswer)) {
                                    bValidated = true;
                                    Logger.getInstance().debug("MQS_FG", "getEditTextAnswers --- MOAPQ_CURRENCY isCurrency");
                                } else {
                                    bValidated = false;
                                }
                            }
                            break;
                        case 6: // MOAPQ_DATE
                            Logger.getInstance().debug("MQS_FG", "getEditTextAnswers -- MOAPQ_DATE");
                            if (DateValidator.isDate(strAnswer)) {
                                Logger.getInstance().debug("MQS_FG", "getEditTextAnswers --- MOAPQ_DATE isDate");
                                bValidated = true;
                            } else {
                                Logger.getInstance().debug("MQS_FG", "getEditTextAnswers - strAnswer:" + strAnswer);

                                // Same retry as the currency case, except that the field is
                                // updated after the second check; the outcome is the same either
                                // way.
                                strAnswer = HtmlFormatter.formatInput(strAnswer, 6);
                                Logger.getInstance().debug("MQS_FG",
                                        "getEditTextAnswers --- after input has been corrected:"
                                                + (strAnswer != null ? strAnswer : ""));

                                if (DateValidator.isDate(strAnswer))
                                    bValidated = true;
                                else
                                    bValidated = false;
                                et.setText(strAnswer);
                            }
                            break;
                        case 1: // MOAPQ_NUMERIC
                            Logger.getInstance().debug("MQS_FG", "getEditTextAnswers --- MOAPQ_NUMERIC");
                            // Numeric answers are never reformatted. The trimmed text either
                            // passes NumberUtils.isNumeric or the answer is recorded empty.
                            if (NumberUtils.isNumeric(strAnswer.trim())) {
                                Logger.getInstance().debug("MQS_FG", "getEditTextAnswers --- MOAPQ_NUMERIC isNumeric");
                                bValidated = true;
                            } else bValidated = false;
                            break;
                        case 7: // MOAPQ_PHONE
                            Logger.getInstance().debug("MQS_FG", "getEditTextAnswers -- MOAPQ_PHONE");

                            if (new PhoneValidator().isPhoneNumber(strAnswer)) {
                                bValidated = true;
                                Logger.getInstance().debug("MQS_FG", "getEditTextAnswers --- MOAPQ_PHONE isPhoneNumber");
                            } else {
                                Logger.getInstance().debug("MQS_FG", "getEditTextAnswers --- strAnswer:" + strAnswer);

                                // Phone input gets the same rewrite-and-recheck treatment as
                                // currency, using response type 7 for the formatter.
                                strAnswer = HtmlFormatter.formatInput(strAnswer, 7);
                                et.setText(strAnswer);

                                if (new PhoneValidator().isPhoneNumber(strAnswer)) {
                                    bValidated = true;
                                    Logger.getInstance().debug("MQS_FG", "getEditTextAnswers --- MOAPQ_PHONE isPhoneNumber");
                                } else {
                                    bValidated = false;
                                }
                            }
                            break;
                        case 3: // MOAPQ_TEXT
                            Logger.getInstance().debug("MQS_FG", "getEditTextAnswers --- MOAPQ_TEXT is not blank");
                            // Any non-blank text is accepted as typed, with no validator.
                            bValidated = true;
                            break;
                    }

                    Logger.getInstance().debug("MQS_FG", "getEditTextAnswers --- bValidated:" + bValidated);
                    // A passing answer keeps its text, which may have been rewritten, with value
                    // 1. A failing answer becomes an empty item, so text that fails validation is
                    // not passed on.
                    if (bValidated) {
                        answers.add(new AnswerItem(strAnswer, question.getId(), 1, true, true, question.isQuestionRequired()));
                    } else {
                        answers.add(new AnswerItem("", question.getId(), 0, question.isQuestionRequired()));
                    }
                } else {
                    answers.add(new AnswerItem("", question.getId(), 0, question.isQuestionRequired()));
                }
            }
        } else {
            answers.add(new AnswerItem("", question.getId(), 0, question.isQuestionRequired()));
        }
    }

    /**
     * Builds the click handler for one option of a Yes/No question (type 2) or a Yes/No/Maybe
     * question (type 4); any other type gets null. The handler highlights the clicked view and
     * passes its String tag to removePressure, which resets the other options of the same
     * question. It then marks the clicked view pressed and selected, the state that
     * collectYesNoAnswer reads later. removePressure never touches the clicked option itself, so
     * the order only affects the siblings.
     */
    private View.OnClickListener createPressureClickListener(final int nType) {
        View.OnClickListener listener = null;
        if (nType == 4) { // MOAPQ_YES_NO_MAYBE

            listener = new View.OnClickListener() {

                public void onClick(View v) {
                    // highlight the pressed option
                    TextView current = (TextView) v;
                    current.setTextColor(ViewUtils.getColor(MobileQuestionSetFragment.this.getContext(), ColorIds.primary));
                    current.setBackgroundColor(ViewUtils.getSelectedBackground(getContext()));

                    if(v.getTag() != null && v.getTag() instanceof String) {
                        String id = (String)v.getTag();
                        // The response type is passed on so removePressure builds sibling tags
                        // with the same type digit, for example tvNoo4_ and tvMab4_.
                        if(id != null ) removePressure(id, 4);
                    }

                    // collectYesNoAnswer accepts either the pressed or the selected flag as the
                    // chosen option.
                    v.setPressed(true);
                    v.setSelected(true);
                }
            };
        } else if (nType == 2) { // MOAPQ_YES_NO_ONLY
            listener = new View.OnClickListener() {

                public void onClick(View v) {
                    // highlight the pressed option
                    TextView current = (TextView) v;
                    current.setTextColor(ViewUtils.getColor(MobileQuestionSetFragment.this.getContext(),
                                    ColorIds.primary));
                    current.setBackgroundColor(ViewUtils.getSelectedBackground(getContext()));

                    if(v.getTag() != null && v.getTag() instanceof String) {
                        String id = (String)v.getTag();
                        // Type 2 options are matched with tags that carry a 2 after the prefix,
                        // for example tvYes2_ followed by the question id.
                        if(id != null ) removePressure(id, 2);
                    }

                    v.setPressed(true);
                    v.setSelected(true);
                }
            };
        }

        return listener;
    }

    /**
     * Builds the block for one question: the builder's question layout, a choice row for the
     * Yes/No types, and then a spacer. For other response types this method adds no input. Any
     * text field or radio group they need is expected inside the layout returned by
     * buildQuestionLayout, because the collect methods later find those views by tag under the
     * fragment's root view.
     */
    private LinearLayout createQuestionLayout(QuestionViewBuilder builder,
                                              Question question) {
        Logger.getInstance().debug("BMAA", "getQuestionUI --- START");
        LinearLayout linearLayoutQuestion = builder.buildQuestionLayout(getContext(), question);

        if(question.getResponseType() == 2
                || question.getResponseType() == 4) {

            // The three option views are built with the values 1, 0 and 2, the same values
            // collectYesNoAnswer records for Yes, No and Maybe. All three are added for both
            // types, and each gets its own listener instance.
            ViewGroup radioGroup = builder.buildYesNoLayout(getContext(), question);
            radioGroup.addView(builder.buildYesNoText(getContext(), question, 1,
                    createPressureClickListener(question.getResponseType())));
            radioGroup.addView(builder.buildYesNoText(getContext(), question, 0,
                    createPressureClickListener(question.getResponseType())));
            radioGroup.addView(builder.buildYesNoText(getContext(), question, 2,
                    createPressureClickListener(question.getResponseType())));

            linearLayoutQuestion.addView(radioGroup);
        }

        // The spacer is added for every question, so consecutive blocks are always separated.
        linearLayoutQuestion.addView(builder.buildSpacer(getContext()));
        return linearLayoutQuestion;
    }

    /**
     * Records a multiple-choice answer from the RadioGroup tagged "rgMultipleChoice" plus the
     * question id. The first checked RadioButton wins: its text becomes the answer and its String
     * tag is parsed as the value. A checked button with text "Two years" and tag "3" yields value
     * 3; a blank or non-numeric tag yields value -1. A checked button without text or tag adds an
     * empty item. If no button is checked, or the group is missing, an empty item with value 0 is
     * appended, so each call adds exactly one item.
     */
    private void collectRadioGroupAnswer(Question question) {
        Logger.getInstance().debug("MQS_FG", "getRadioGroupAnswers --- START");

        boolean bValidated = false;
        String strPhrase = "", strValue = "";
        int nValue = 0;

        if (getView() != null
                && getView().findViewWithTag(
                "rgMultipleChoice" + question.getId()) != null) {
            Logger.getInstance()
                    .debug("MQS_FG",
                            "getRadioGroupAnswers --- mView is not null and view with tag is not null");

            // The cast assumes that the view carrying this tag is a RadioGroup.
            RadioGroup rg = (RadioGroup) getView().findViewWithTag(
                    "rgMultipleChoice" + question.getId());
            RadioButton rb = null;
            View view = null;

            int count = rg.getChildCount();
            // Comparing the size after the loop shows whether any item was added, without a
            // separate flag.
            int sizeBefore = answers.size();
            Logger.getInstance().debug("MQS_FG",
                    "getRadioGroupAnswers --- count: " + count);

            for (int k = 0; k < count; k++) {

                view = rg.getChildAt(k);

                if (view != null && view instanceof RadioButton) {

                    rb = (RadioButton) rg.getChildAt(k);

                    if (rb != null && rb.isChecked()) {

                        if (rb.getText() != null && rb.getTag() != null
                                && rb.getTag() instanceof String) {

                            strPhrase = rb.getText().toString();
                            strValue = (String) rb.getTag();
                            // Preset to -1, so a blank tag, which skips parsing, lands in the same
                            // branch as an unparseable one.
                            nValue = -1;

                            try {
                                if (!"".equals(strValue.trim()))
                                    nValue = Integer.valueOf(strValue)
                                            .intValue();
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                nValue = -1;
                            }

                            if (nValue == -1) {
                                bValidated = false;
                                answers.add(new AnswerItem(strPhrase, question
                                        .getId(), nValue, false, true, question.isQuestionRequired()));
                            } else {
                                bValidated = true;
                                answers.add(new AnswerItem(strPhrase, question
                                        .getId(), nValue, true, true, question.isQuestionRequired()));
                            }
                            // Stops at the first checked button. A RadioGroup keeps at most one of
                            // its RadioButton children checked.
                            break;
                        } else {
                            bValidated = false;
                            answers.add(new AnswerItem("", question.getId(),
                                    0, false, false, question.isQuestionRequired()));
                            break;
                        }
                    }
                }
            }
            // Covers the case where the loop ran but no button was checked.
            if (answers.size() == sizeBefore) {
                answers.add(new AnswerItem("", question.getId(), 0, question.isQuestionRequired()));
            }
        } else {
            answers.add(new AnswerItem("", question.getId(), 0, question.isQuestionRequired()));
        }

        Logger.getInstance().debug("MQS_FG",
                "getRadioGroupAnswers --- bValidated:" + bValidated);
    }

    /**
     * Records a Yes/No or Yes/No/Maybe choice. It finds the option views whose tags are "tvYes",
     * "tvNoo" and, for type 4, "tvMab", each followed by the response type, an underscore and the
     * question id, as in tvYes4_57. An option counts as chosen when it is pressed or selected. The
     * checks run in the order Yes, No, Maybe, so if more than one option is flagged the earlier
     * one is recorded. The choice is stored as the text Yes, No or Maybe with the value 1, 0 or 2;
     * no choice gives an empty item with value 0.
     */
    private void collectYesNoAnswer(Question question) {
        Logger.getInstance().debug("MQS_FG", "getYesOrNoAnswers --- START");

        boolean bValidated = false;
        TextView tvYes = null, tvNoo = null, tvMay = null;

        // These values match the second argument that createQuestionLayout passes to
        // buildYesNoText for each option.
        int nValueYes = 1, nValueNoo = 0, nValueMay = 2;

        if (getView() != null) {
            Logger.getInstance().debug("MQS_FG",
                    "getYesOrNoAnswers --- mView is not null");

            switch (question.getResponseType()) {
                // Type 2 reads only the Yes and No views, and both must be present.
                case 2: // MOAPQ_YES_NO_ONLY

                    Logger.getInstance().debug("MQS_FG",
                            "getYesOrNoAnswers --- MOAPQ_YES_NO_ONLY");

                    if (getView().findViewWithTag(
                            "tvNoo2_" + question.getId()) != null
                            && getView().findViewWithTag(
                            "tvYes2_" + question.getId()) != null) {

                        Logger.getInstance().debug("MQS_FG",
                                "getYesOrNoAnswers --- found views with TAG");

                        tvYes = (TextView) getView().findViewWithTag(
                                "tvYes2_" + question.getId());
                        tvNoo = (TextView) getView().findViewWithTag(
                                "tvNoo2_" + question.getId());

                        if (tvYes != null && tvNoo != null) {

                            // Yes is checked first, so it wins if more than one option is flagged.
                            if (tvYes.isPressed() || tvYes.isSelected()) {
                                Logger.getInstance().debug("MQS_FG",
                                        "getYesOrNoAnswers --- START");
                                answers.add(new AnswerItem(
                                        "Yes", question
                                        .getId(), nValueYes, true, true, question.isQuestionRequired()));
                                bValidated = true;
                            } else if (tvNoo.isPressed() || tvNoo.isSelected()) {
                                Logger.getInstance().debug("MQS_FG",
                                        "getYesOrNoAnswers --- START");

                                answers.add(new AnswerItem(
                                        "No", question
                                        .getId(), nValueNoo, true, true, question.isQuestionRequired()));
                                bValidated = true;
                            } else {
                                Logger.getInstance().debug("MQS_FG",
                                        "getYesOrNoAnswers --- START");

                                answers.add(new AnswerItem("", question.getId(),
                                        0, question.isQuestionRequired()));
                                bValidated = false;
                            }
                        } else if (tvYes == null || tvNoo == null) {
                            answers.add(new AnswerItem("", question.getId(),
                                    0, question.isQuestionRequired()));
                        }
                    }

                    break;
                // Type 4 requires all three option views to be found before it reads any of them.
                case 4: // MOAPQ_YES_NO_MAYBE
                    Logger.getInstance().debug("MQS_FG",
                            "getYesOrNoAnswers --- MOAPQ_YES_NO_MAYBE");

                    if (getView().findViewWithTag(
                            "tvNoo4_" + question.getId()) != null
                            && getView().findViewWithTag(
                            "tvYes4_" + question.getId()) != null
                            && getView().findViewWithTag(
                            "tvMab4_" + question.getId()) != null) {

                        Logger.getInstance().debug("MQS_FG",
                                "getYesOrNoAnswers --- found views with TAG");

                        tvYes = (TextView) getView().findViewWithTag(
                                "tvYes4_" + question.getId());
                        tvNoo = (TextView) getView().findViewWithTag(
                                "tvNoo4_" + question.getId());
                        tvMay = (TextView) getView().findViewWithTag(
                                "tvMab4_" + question.getId());

                        if (tvYes != null && tvNoo != null && tvMay != null) {
                            if (tvYes.isPressed() || tvYes.isSelected()) {
                                bValidated = true;
                                Logger
                                        .getInstance()
                                        .debug(
                                                "MQS_FG",
                                                "getYesOrNoAnswers --- YES PRESSED");
                                answers.add(new AnswerItem(
                                        "Yes", question
                                        .getId(), nValueYes, true, true, question.isQuestionRequired()));

                            } else if (tvNoo.isPressed() || tvNoo.isSelected()) {
                                bValidated = true;

                                Logger
                                        .getInstance()
                                        .debug(
                                                "MQS_FG",
                                                "getYesOrNoAnswers --- NO PRESSED");
                                answers.add(new AnswerItem(
                                        "No", question
                                        .getId(), nValueNoo, true, true, question.isQuestionRequired()));

                            } else if (tvMay.isPressed() || tvMay.isSelected()) {
                                bValidated = true;
                                Logger
                                        .getInstance()
                                        .debug(
                                                "MQS_FG",
                                                "getYesOrNoAnswers --- MAYBE PRESSED");
                                answers.add(new AnswerItem(
                                        "Maybe", question
                                        .getId(), nValueMay, true, true, question.isQuestionRequired()));
                            } else {
                                answers.add(new AnswerItem("", question.getId(),
                                        0, question.isQuestionRequired()));
                            }
                        } else if (tvYes == null || tvNoo == null || tvMay == null) {
                            answers
                                    .add(new AnswerItem("", question.getId(),
                                            0, false, false, question.isQuestionRequired()));
                        }
                    }

                    break;
                default:
                    // A response type that is neither 2 nor 4 is recorded with value -1 instead of
                    // 0.
                    answers.add(new AnswerItem("", question.getId(),
                            -1, question.isQuestionRequired()));
                    break;
            }
        } else {
            // With no root view, nothing can be read, so an empty item with value -1 is recorded.
            answers.add(new AnswerItem("", question.getId(), -1, question.isQuestionRequired()));
        }

        Logger.getInstance().debug("MQS_FG",
                "getYesOrNoAnswers --- bValidated:" + bValidated);
    }

    /**
     * Builds the vertical list that goes inside the scroll view. It adds one block per question
     * with non-blank text, in the order the response lists them, and then a Next button whose
     * click runs validateAnswers. A null response or question list leaves the loop empty, so only
     * the Next button is added. The hasApplyQuestions event is tracked each time this method runs.
     */
    private LinearLayout buildQuestionsView() {
        Logger.getInstance().debug("MQS_FG",
                "populateAppQuestionsView --- START");

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout linearLayoutQuestions = new LinearLayout(getContext());
        linearLayoutQuestions.setOrientation(LinearLayout.VERTICAL);
        linearLayoutQuestions.setLayoutParams(params);

        QuestionViewBuilder builder = new QuestionViewBuilder();
        builder.logJobApplicationResponse(applyResponse);

        // Falls back to a new empty list so the loop also works when the response or its question
        // list is null.
        for (Question question : applyResponse != null && applyResponse.getQuestions() != null ? applyResponse.getQuestions() : new ArrayList<Question>()) {
            // validateAnswers and onActivityCreated use the same blank-text filter, so a question
            // skipped here is also never collected or counted.
            if (question == null || question.getQuestion() == null || "".equals(question.getQuestion().trim())) continue;

            LinearLayout linearLayoutQuestion = createQuestionLayout(builder, question);

            if (linearLayoutQuestion != null)
                linearLayoutQuestions.addView(linearLayoutQuestion);
        }

        trackEvent("|hasApplyQuestions");
        Logger.getInstance().debug("MQS_FG",
                "populateAppQuestionsView --- bHaveQuestions is true");

        linearLayoutQuestions.addView(builder.buildNextButton(getContext(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The applyNext event is tracked before validation, so it is recorded whether or
                // not the answers pass.
                trackEvent("|applyNext");
                validateAnswers();
            }
        }));

        return linearLayoutQuestions;
    }

    /**
     * Clears the highlight and the pressed and selected flags on the other options of the question
     * whose option was just clicked. The clicked tag is matched against the prefixes for the given
     * response type, and the id is the text after the 7-character prefix. For example, with tag
     * "tvYes4_57", indexOf("tvYes") is 0, so substring(7) gives "57" and questionAnswer is 1. The
     * method returns without changes when no prefix matches, the id parses to 0, the root view is
     * gone, or either sibling view is missing.
     */
    private void removePressure(String tag, final int responseType) {

        if(tag != null && !"".equals(tag.trim())) {
            String strID = "";
            Logger.getInstance().debug("BMAA", "removePressure --- description:" + tag);

            int questionAnswer = -1;

            String tvYes = "tvYes" + responseType + "_";
            String tvNoo = "tvNoo" + responseType + "_";
            String tvMab = "tvMab" + responseType + "_";
            // Prefixes such as "tvYes2_" and "tvNoo4_" are 7 characters long when the response
            // type is a single digit, which this length relies on.
            int prefixLength = 7;

            if (tag.contains(tvYes) && tag.length() > prefixLength) {
                // YES
                strID = tag.substring(tag.indexOf("tvYes") + prefixLength);
                Logger.getInstance().debug("BMAA", "removePressure --- strId:"
                        + strID);
                questionAnswer = 1;
            } else if (tag.contains(tvNoo) && tag.length() > prefixLength) {
                // NO
                strID = tag.substring(tag.indexOf("tvNoo") + prefixLength);
                Logger.getInstance().debug("BMAA", "removePressure --- strId:"
                        + strID);
                questionAnswer = 0;
            } else if (tag.contains(tvMab) && tag.length() > prefixLength) {
                // MAYBE
                strID = tag.substring(tag.indexOf("tvMab") + prefixLength);
                Logger.getInstance().debug("BMAA", "removePressure --- strId:"
                        + strID);
                questionAnswer = 2;
            }

            // A tag that matches none of the three prefixes leaves questionAnswer at -1, and
            // nothing is reset.
            if (questionAnswer == -1) return;
            int questionId = parseIntSafe(strID);
            // An id of 0 cannot be told apart from a parse failure, so both stop here.
            if(questionId == 0 || getView() == null) return;

            switch (questionAnswer) {
                case 1: // yes pressed
                    // Both siblings must be found; if either lookup fails, neither of them is
                    // reset.
                    if (getView().findViewWithTag(tvNoo + questionId) == null
                            || getView().findViewWithTag(tvMab + questionId) == null)
                        return;

                    TextView no = (TextView) getView().findViewWithTag(tvNoo + questionId);
                    TextView maybe = (TextView) getView().findViewWithTag(tvMab + questionId);

                    // A reset option gets the primary colour as background and the secondary
                    // colour as text. The click listener, by contrast, gives the chosen option
                    // primary-coloured text on the selected background.
                    no.setBackgroundColor(ViewUtils.getColor(getContext(), ColorIds.primary));
                    no.setTextColor(ViewUtils.getColor(getContext(), ColorIds.secondary));
                    no.setPressed(false);
                    no.setSelected(false);

                    maybe.setBackgroundColor(ViewUtils.getColor(getContext(), ColorIds.primary));
                    maybe.setTextColor(ViewUtils.getColor(getContext(), ColorIds.secondary));
                    maybe.setPressed(false);
                    maybe.setSelected(false);

                    break;
                case 0: // no pressed
                    if (getView().findViewWithTag(tvYes + questionId) == null
                            || getView().findViewWithTag(tvMab + questionId) == null)
                        return;

                    maybe = (TextView) getView().findViewWithTag(tvMab + questionId);
                    TextView yes = (TextView) getView().findViewWithTag(tvYes + questionId);

                    maybe.setBackgroundColor(ViewUtils.getColor(getContext(), ColorIds.primary));
                    maybe.setPressed(false);
                    maybe.setSelected(false);
                    maybe.setTextColor(ViewUtils.getColor(getContext(), ColorIds.secondary));

                    yes.setBackgroundColor(ViewUtils.getColor(getContext(), ColorIds.primary));
                    yes.setTextColor(ViewUtils.getColor(getContext(), ColorIds.secondary));
                    yes.setPressed(false);
                    yes.setSelected(false);
                    break;
                case 2: // maybe pressed
                    if (getView().findViewWithTag(tvYes + questionId) == null
                            || getView().findViewWithTag(tvNoo + questionId) == null)
                        return;

                    no = (TextView) getView().findViewWithTag(tvNoo + questionId);
                    yes = (TextView) getView().findViewWithTag(tvYes + questionId);

                    no.setBackgroundColor(ViewUtils.getColor(getContext(), ColorIds.primary));
                    no.setTextColor(ViewUtils.getColor(getContext(), ColorIds.secondary));
                    no.setPressed(false);
                    no.setSelected(false);

                    yes.setBackgroundColor(ViewUtils.getColor(getContext(), ColorIds.primary));
                    yes.setTextColor(ViewUtils.getColor(getContext(), ColorIds.secondary));

                    yes.setPressed(false);
                    yes.setSelected(false);

                break;
            }
        }
    }

    /**
     * Collects every answer and decides whether the set may go on. The answers list is emptied
     * first. Each question with non-blank text is then sent on by response type: text, numeric,
     * currency, date and phone go to collectEditTextAnswer, the Yes/No types go to
     * collectYesNoAnswer and type 5 goes to collectRadioGroupAnswer; any other type adds nothing.
     * The set is ready when every required item is validated and every answered optional item is
     * validated. In that case onAnswersReady gets the list; otherwise, or when nothing was
     * collected, onValidationFailed is called with 44.
     */
    private void validateAnswers() {

        Logger.getInstance().debug("MQS_FG", "validateMobileApplyInput --- START");

        // Clearing keeps the same list object, which is the one given to onAnswersReady on an
        // earlier pass, so that list is emptied as well.
        if(answers != null && answers.size() > 0) {
            answers.clear();
        } else {
            answers = new ArrayList<AnswerItem>();
        }

        // With no questions there is nothing to check, so a fresh empty list is reported as ready
        // rather than as a failure.
        if(applyResponse == null || applyResponse.getQuestions() == null || applyResponse.getQuestions().size() <= 0) {
            Logger.getInstance().debug("MQS_FG", "validateMobileApplyInput --- NO QUESTIONS, hide scrollview");
            if(applyCallback != null) applyCallback.onAnswersReady(new ArrayList<AnswerItem>());
            return;
        }

        Logger
                .getInstance()
                .debug("MQS_FG",
                        "validateMobileApplyInput -- jobApplicationResponse and question set were not null");

        boolean isReady = true;

        for (Question question : applyResponse.getQuestions()) {
            if(question == null || question.getQuestion() == null || "".equals(question.getQuestion().trim())) continue;
            switch(question.getResponseType()) {
                case 3: // MOAPQ_TEXT
                case 1: // MOAPQ_NUMERIC
                case 8: // MOAPQ_CURRENCY
                case 6: // MOAPQ_DATE
                case 7: // MOAPQ_PHONE
                    Logger.getInstance().debug("MQS_FG",
                            "validateMobileApplyInput - responseType" + question.getResponseType());
                    collectEditTextAnswer(question);
                    break;
                case 2: // MOAPQ_YES_NO_ONLY
                case 4: // MOAPQ_YES_NO_MAYBE
                    Logger.getInstance().debug("MQS_FG",
                            "validateMobileApplyInput - responseType" + question.getResponseType());
                    collectYesNoAnswer(question);
                    break;
                case 5: // multiple choice
                    Logger.getInstance().debug("MQS_FG",
                            "validateMobileApplyInput - responseType" + question.getResponseType());
                    collectRadioGroupAnswer(question);
                    break;
            }
        }

        if(answers != null && answers.size() > 0) {
            Logger
                    .getInstance()
                    .debug("MQS_FG",
                            "validateMobileApplyInput --- listAnswers is not null and its size is:"
                                    + answers.size());


            // Stops at the first failing item. An optional item is checked only when isAnswered is
            // true, so an optional question left unanswered never blocks the set.
            for (AnswerItem answerItem : answers) {
                if(answerItem != null) {

                    Logger.getInstance().debug("MQS_FG",
                            "validateMobileApplyInput --- response is not null");
                    if (answerItem.isRequired()) {
                        if (!answerItem.isValidated()) {
                            isReady = false;
                            Logger.getInstance().debug("MQS_FG",
                                    "validateMobileApplyInput --- response is validated");
                            break;
                        }
                    } else if(answerItem.isAnswered()) {
                        if (!answerItem.isValidated()) {
                            isReady = false;
                            Logger.getInstance().debug("MQS_FG",					"validateMobileApplyInput --- response is validated");
                            break;
                        }
                    }
                }
            }

            // Returns after reporting success, so the failure call at the end runs only on the
            // other paths.
            if (isReady) {
                Logger.getInstance().debug("MQS_FG", "validateMobileApplyInput --- ready, hide scrollview");
                if (answers != null)
                    Logger.getInstance().debug("MQS_FG",
                            "validateMobileApplyInput --- listAnswers"
                                    + answers.toString());

                if(applyCallback != null) applyCallback.onAnswersReady(answers);
                return;
            }
        } else {
            Logger.getInstance().debug("MQS_FG", "validateMobileApplyInput --- listAnswers is NULL or is a size of 0");
            // Questions existed but no item was collected, for example when every question had a
            // type that none of the cases handle; this is reported as a failure.
            isReady = false;
        }

        if(!isReady && applyCallback != null) applyCallback.onValidationFailed(44);
    }

    /**
     * Public entry that re-runs the same collection and callbacks from outside, without the Next
     * button and without the applyNext tracking event.
     */
    public void revalidate() {
        validateAnswers();
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        visible = true;
    }

    @Override
    public void onStop() {
        visible = false;
        super.onStop();
    }

    /**
     * Runs BaseFragment's handling and prepareSubmit, then tells the host this step is done with
     * code 0. The answers are not validated on this path.
     */
    @Override
    public void onNextPressed() {
        super.onNextPressed();

        prepareSubmit();

        if(host != null) host.onFragmentDone(MobileQuestionSetFragment.class.getName(), 0);
    }

    /**
     * Ends this step at once when there is nothing to show. It relies on applyResponse having been
     * set in onCreateView, which the fragment lifecycle runs before this method. If the question
     * list is missing or empty, or every question has blank text, the host gets onFragmentDone
     * with code 0.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        boolean bHaveQuestions = false;
        //check if we have questions
        if(applyResponse == null || applyResponse.getQuestions() == null || applyResponse.getQuestions().size() == 0) {
            if(host != null) host.onFragmentDone(MobileQuestionSetFragment.class.getName(), 0);
        }
        else {
            // The labelled break leaves the block as soon as one question with text is found,
            // which skips the check below. That check is reached only when the loop finishes
            // without finding such a question.
            validBlock: {
                for (Question question : applyResponse.getQuestions()) {
                    if (question == null
                            || question.getQuestion() == null
                            || "".equals(question.getQuestion().trim()))
                        continue;

                    bHaveQuestions = true;
                    break validBlock;
                }

                if(!bHaveQuestions) {
                    Logger.getInstance().debug("MQS_FG",
                            "onActivityCreated --- bHaveQuestions is false --- no questions have been added to the UI");
                    if (host != null) host.onFragmentDone(MobileQuestionSetFragment.class.getName(), 0);
                }
            }
        }
    }

    /**
     * The hosting context must implement both DoneCallback and ApplyCallback; otherwise one of the
     * casts fails with a ClassCastException during attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        host = (DoneCallback) context;
        applyCallback = (ApplyCallback) context;
    }

    @Override
    public void onClick(View view) {
        // Both the back button and the back area act like Next and end this step without
        // validation.
        if(view == null) return;

        if(view.getId() == ResourceIds.backButton || view.getId() == ResourceIds.backArea) {
            onNextPressed();
        }
    }

    /**
     * Builds the whole screen in code: a top bar with a back button and title, a divider, a header
     * text strip, and the scroll view of questions. The top bar's height comes from the
     * VIEW_HEIGHT argument, or 0 when there are no arguments or the key is absent. applyResponse
     * is fetched before buildQuestionsView runs, because that method reads it. Without an
     * ApplyCallback an empty ApplyResponse is used, which gives a list holding only the Next
     * button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        int height = 0;
        if (getArguments() != null) {
            height = getArguments().getInt("VIEW_HEIGHT", 0);
        }

        RelativeLayout.LayoutParams layoutParams;
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);


        ViewGroup topBar = ViewFactory.createHeader(getContext(),
                ResourceIds.topBar,
                ViewUtils.getColor(getContext(), ColorIds.primary),
                height,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        topBar.addView(ViewFactory.createBackButton(getContext(),
                StringResources.getString(getContext(), ResourceIds2.buttonLabel), this));

        topBar.addView(ViewFactory
                        .createTitle(getContext(),
                                ResourceIds.titleLabel,
                                ViewUtils.getSelectedBackground(getContext()),
                                StringResources.getString(getContext(), ResourceIds2.descriptionText),
                                ViewUtils.getColor(getContext(),
                                        ColorIds.primary)));

        // Must come before buildQuestionsView below, which builds its question blocks from this
        // field.
        applyResponse = applyCallback != null ? applyCallback.getApplyResponse() : new ApplyResponse();

        RelativeLayout.LayoutParams relativeViewLayoutParams;
        relativeViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Anchors the scroll view below the header strip by the strip's id. The strip itself is
        // placed below the divider, so the ids set further down must stay in step with these
        // rules.
        relativeViewLayoutParams.addRule(RelativeLayout.BELOW, ResourceIds.headerContainer);

        ScrollView scrollView = new ScrollView(
                getContext());
        scrollView.setBackgroundColor(ViewUtils.getColor(getContext(), ColorIds.primary));
        scrollView.setContentDescription(StringResources.getString(getContext(), ResourceIds2.contentDescription));
        scrollView.setLayoutParams(relativeViewLayoutParams);

        LinearLayout questions = buildQuestionsView();

        scrollView.addView(questions);

        // The border is used as the header text's top and bottom margin. padding and side feed its
        // padding array. All three are converted from dp with the density reported by AppConfig.
        int border = ViewUtils.dpToPx(1, AppConfig.getInstance().getDensity());
        int padding = ViewUtils.dpToPx(30, AppConfig.getInstance().getDensity());
        int side = ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity());
        RelativeLayout.LayoutParams headerTextLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        headerTextLayoutParams.topMargin = border;
        headerTextLayoutParams.bottomMargin = border;
        TextView headerTextView = new TextViewBuilder(getContext())
                .setMaxLines(1)
                .setText(StringResources.getString(getContext(), ResourceIds2.headerText))
                .setEllipsize(TextUtils.TruncateAt.END)
                .setBackgroundColor(-2171154)
                .setContentDescription(StringResources.getString(getContext(), ResourceIds2.bodyText))
                .setId(ResourceIds.headerText)
                .setPadding(new int[]{padding, side, padding, side})
                .setTextSize(14.0F)
                .setLayoutParams(headerTextLayoutParams)
                .build();

        RelativeLayout linearLayoutHeaderTextView = null;
        linearLayoutHeaderTextView = new RelativeLayout(getContext());
        // shows through the header text's 1dp margins as border lines
        linearLayoutHeaderTextView.setBackgroundColor(-4144960);
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.addRule(RelativeLayout.BELOW, ResourceIds.divider);
        // This id is the one the scroll view's BELOW rule refers to, so the scroll view sits under
        // this strip.
        linearLayoutHeaderTextView.setId(ResourceIds.headerContainer);
        linearLayoutHeaderTextView.setLayoutParams(layoutParams);
        linearLayoutHeaderTextView.addView(headerTextView);


        // The root layout is given the primary colour, this fragment and a name. The children are
        // added in the order top bar, divider, header strip and scroll view, and the BELOW rules
        // tie each of the later ones to the view before it by id.
        ViewGroup mainView = ViewFactory.createRootLayout(getContext(),
                ViewUtils.getColor(getContext(), ColorIds.primary),
                this,
                "MobileQuestionSetFG");

        mainView.addView(topBar);
        mainView.addView(ViewFactory
                .createDivider(getContext(), ResourceIds.divider, ResourceIds.topBar));
        mainView.addView(linearLayoutHeaderTextView);
        mainView.addView(scrollView);

        return mainView;
    }
}
