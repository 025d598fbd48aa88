/*
 * Runs one application as a chain of steps, each started from the last step's reply. onCreate
 * reads the apply response and shows the questions screen; onAnswersReady keeps the answers and
 * loads the resumes, handleResumeList lets the user pick one, onChosen loads the cover letters,
 * handleCoverLetters lets the user pick one, and onChosen then sends the application built by
 * createApplication. The answers, resumeId and coverLetterId fields carry the picks between these
 * steps, so they must be set before createApplication reads them. Network calls run on their own
 * threads through send, and each reply passes through showStepResult or handleProcessResponse
 * before the next step starts.
 */
package com.dranetro.common.ui.activities;

import R.BaseActivity;

import app.api.ApiRequests;
import app.certificates.ApiClient;
import app.certificates.ResultCallback;
import app.jobapplication.AnswerItem;
import app.jobapplication.ContentItem;
import app.jobapplication.JobApplication;
import app.jobapplication.Question;
import app.mobile.questions.MobileQuestionSetFragment;
import app.requests.ResumeRequest;
import app.requests.VosApplicationRequest;
import app.res.ResourceIds2;

import apply.ApplyCallback;
import applyresponses.ApplyResponse;
import base.BaseResponse;
import core.AppState;
import core.Logger;
import core.StringResources;
import downloads.DocumentDownloader;
import dialogs.StyledDialogBuilder;
import forms.FormSubmitResponse;
import fragments.DetailFragment;
import fragments.ResultsFragment;
import http.HttpRequest;
import http.HttpResponse;
import jobs.Resume;
import request.ResumeTask;
import results.CoverLetterResult;
import results.ProcessResult;
import results.ResumeResult;
import results.SearchSession;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Mobile job application: the employer's questions, then the resume and cover letter to send, then
 * the application itself; the results screen opens when the server accepts it.
 */
public class MobileAppActivity extends BaseActivity implements ApplyCallback {

    /**
     * Only one dialog is kept at a time: each new dialog dismisses this one first, and onDestroy
     * dismisses it.
     */
    AlertDialog dialog = null;

    /**
     * Read from the "apply_response" extra; when it is null, getJobId gives -1 and getSosaSession
     * finds no apply option.
     */
    private ApplyResponse applyResponse = null;
    private int viewHeight = 0;
    /**
     * Set by onAnswersReady and read only by createApplication, together with resumeId and
     * coverLetterId.
     */
    private ArrayList<AnswerItem> answers = null;
    private List<Resume> resumes = null;
    private List<ContentItem> coverLetters = null;
    /**
     * Stays null when no resume came back or the picked position is outside the list.
     */
    private String resumeId = null;
    /**
     * -1 stands for no cover letter; it is set from the user's pick or from a newly saved letter.
     */
    private int coverLetterId = -1;
    /**
     * The last reply that went through applyResponse; getLastResponse reads it, including failed
     * replies.
     */
    private BaseResponse lastResponse = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.getInstance().info("MoAppA", "onCreate --- START");
        applyResponse = (ApplyResponse) getIntent().getSerializableExtra("apply_response");
        viewHeight = getIntent().getIntExtra("VIEW_HEIGHT", 0);
        // Only on a fresh start: after recreation the fragment manager restores the shown screen,
        // and adding it again would add another questions screen.
        if (savedInstanceState == null) {
            showDefaultScreen(this);
        }
    }

    @Override
    protected void onDestroy() {
        dismissDialog(dialog);
        super.onDestroy();
    }

    /**
     * Replaces the shown screen with the one of this code: 0 the questions, 20 the application
     * details, 24 the application result.
     */
    public void showScreen(int screenCode, Bundle args) {
        Logger.getInstance().info("MoAppA", "showScreen --- code:" + screenCode);
        // Any code other than 20 and 24 gives the questions screen; showDefaultScreen uses 0.
        Fragment fragment = screenCode == 20 ? new DetailFragment() : screenCode == 24 ? new ResultsFragment() : new MobileQuestionSetFragment();
        // Null arguments become an empty bundle, so the fragment always has arguments to read.
        fragment.setArguments(args != null ? args : new Bundle());
        // The fragment's class name is its tag; onFragmentDone compares strTag with
        // MobileQuestionSetFragment's name.
        addFragmentNow(android.R.id.content, fragment, fragment.getClass().getName());
    }

    /**
     * The sent application's details (SOSA) from the server, shown on their own screen.
     */
    public void showSosaDetail() {
        // The busy state is shown before the request runs on its own thread.
        onNotifySessionState(true, false, "");
        new Thread(new SosaDetailTask(this, ApiRequests.getSosaApplicationDetails(this, getJobId(), getApplicationId()), true)).start();
    }

    /**
     * Saves the application form's entries; the reply says whether the form still lacks some.
     */
    public void updateSosaForm(String entries) {
        onNotifySessionState(true, false, "");
        new Thread(new SosaUpdateTask(this, ApiRequests.getSosaDetails(this, entries))).start();
    }

    /**
     * Hands the filled application form in; the results screen opens when the server takes it.
     */
    public void submitSosaForm(String entries) {
        onNotifySessionState(true, false, "");
        new Thread(new FormSubmitTask(this, "SOSA-Application", entries)).start();
    }

    /**
     * Downloads the sent application as a PDF and opens it in a viewer.
     */
    public void viewSosaPdf() {
        onNotifySessionState(true, false, "");
        // The PDF address is the details request's URL with "/pdf" appended; the request is built
        // on the UI thread and only its URL goes to the worker.
        final String url = ApiRequests.getSosaApplicationDetails(this, getJobId(), getApplicationId()).getUrl() + "/pdf";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Downloaded with the session's token; a failed download gives null, which reaches
                // PdfViewTask as null text.
                Uri uri = new DocumentDownloader(getApplicationContext(), StringResources.getString(MobileAppActivity.this, ResourceIds2.R_STRING_FILE_PROVIDER))
                        .download(url, StringResources.CenterSelectionStore.getUserSession(MobileAppActivity.this).getToken(), true);
                // PdfViewTask runs directly on this worker thread; it is not posted.
                new PdfViewTask(MobileAppActivity.this, uri != null ? uri.toString() : null).run();
            }
        }).start();
    }

    /**
     * Saves a new cover letter; the application is then sent again with it.
     */
    public void saveCoverLetter(String content) {
        // Kind 1 parses the reply as a CoverLetterResult; the letter is named from the
        // application_letter_name string with the job id, and -1 is passed as its id argument.
        send(new CoverLetterCallback(this), ApiRequests.saveCoverLetter(this, getString(R.string.application_letter_name, String.valueOf(getJobId())), content, -1), 1);
    }

    private int getJobId() {
        // -1 when there is no apply response.
        return applyResponse != null ? applyResponse.getJobId() : -1;
    }

    private int getApplicationId() {
        // Gives 0 when no apply option is left, whereas createApplication passes -1 in the same
        // case.
        return getSosaSession(this) != null ? getSosaSession(this).getId() : 0;
    }

    private VosApplicationRequest createApplication() {
        // The session id comes from the first apply option not yet applied for, or -1 when there
        // is none.
        VosApplicationRequest request = ApiRequests.getVosApplication(this, applyResponse, getSosaSession(this) != null ? getSosaSession(this).getId() : -1);
        request.setAnswers(answers);
        request.setResumeId(resumeId);
        request.setCoverLetterId(coverLetterId);
        return request;
    }

    public void showErrorCode(int code) {
        // Only records a trace, e.g. code 3 gives "|mobileApplyError3"; no dialog is shown.
        addLogTrace(true, "|mobileApplyError" + code);
    }

    @Override
    public ApplyResponse getApplyResponse() {
        return applyResponse;
    }

    @Override
    public void onAnswersReady(ArrayList<AnswerItem> answerItems) {
        Logger.getInstance().info("MoAppA", "onAnswersReady --- answers:" + answerItems);
        // Copied, so later changes to the caller's list do not reach the application.
        answers = new ArrayList<>(answerItems);
        // ResumeTask reads its parameters as a ResumeRequest[], so the array is passed typed
        new ResumeTask(new ResumeListCallback(this)).execute((Object[]) new ResumeRequest[] { ApiRequests.getResumesForJob(this, applyResponse != null ? applyResponse.getJobId() : -1) });
    }

    @Override
    public void onValidationFailed(int code) {
        // Any open dialog is replaced by one built from the validation code.
        dismissDialog(dialog);
        dialog = new StyledDialogBuilder(this, code).show();
    }

    /**
     * The questions screen is done without answers when it has no question to ask (go on with
     * none) or when the user leaves it (close the application).
     */
    @Override
    public void onFragmentDone(String strTag, int intCode) {
        // Done calls from other screens are ignored.
        if (!MobileQuestionSetFragment.class.getName().equals(strTag)) {
            return;
        }
        boolean asked = false;
        // asked becomes true if any question has non-blank text; e.g. questions with text "", "  "
        // and null leave it false, and the flow goes on with no answers.
        for (int i = 0; applyResponse != null && applyResponse.getQuestions() != null && i < applyResponse.getQuestions().size(); i++) {
            Question question = applyResponse.getQuestions().get(i);
            asked |= question != null && question.getQuestion() != null && !"".equals(question.getQuestion().trim());
        }
        if (!asked) {
            onAnswersReady(new ArrayList<AnswerItem>());
        } else {
            finish();
        }
    }

    private void send(final ResultCallback callback, final HttpRequest request, final int kind) {
        // onStart runs on the calling thread before the worker starts.
        callback.onStart("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blocking call on the worker; onResult is then called on that worker thread,
                // not on the UI thread.
                HttpResponse response = ApiClient.execute(request, true);
                // kind picks the parser: 0 SearchSession for the cover letter list, 1
                // CoverLetterResult for a saved letter, any other value ProcessResult for the sent
                // application.
                callback.onResult(kind == 0 ? SearchSession.fromResponse(response) : kind == 1 ? CoverLetterResult.fromResponse(response) : ProcessResult.fromResponse(response));
            }
        }).start();
    }

    /**
     * Lets the user pick one of several items (the first is preselected); a single item or none
     * needs no choice.
     */
    private void choose(final int step, String[] titles) {
        // With no items, position 0 is passed on, which onChosen finds out of range: resumeId
        // becomes null or coverLetterId becomes -1.
        if (titles.length <= 1) {
            onChosen(step, 0);
            return;
        }
        dismissDialog(dialog);
        // The first item starts checked, and OK is the only button, so the checked position is
        // always passed on.
        dialog = new StyledDialogBuilder(this, -1, false).setSingleChoiceItems(titles, 0, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onChosen(step, ((AlertDialog) d).getListView().getCheckedItemPosition());
                    }
                }).show();
    }

    private void onChosen(int step, int position) {
        // Step 0 is the resume pick, which then loads the cover letters; any other step is the
        // cover letter pick, which sends the application.
        if (step == 0) {
            for (int i = 0; resumes != null && i < resumes.size(); i++) {
                // Exactly the picked resume is marked selected and all the others are cleared.
                resumes.get(i).setSelected(i == position);
            }
            resumeId = resumes != null && position < resumes.size() ? resumes.get(position).getResumeId() : null;
            send(new CoverLettersCallback(this), ApiRequests.getCoverLetters(this), 0);
        } else {
            coverLetterId = coverLetters != null && position < coverLetters.size() ? coverLetters.get(position).getId() : -1;
            // This application's reply goes to ProcessResponseCallback, whereas the application
            // sent after a new cover letter goes to ProcessResultCallback.
            send(new ProcessResponseCallback(this), createApplication(), 2);
        }
    }

    private boolean showStepResult(BaseResponse response) {
        // Progress is cleared and the reply recorded before it is checked, for success and failure
        // alike.
        clearProgressUI();
        applyResponse(this, response);
        // Only HTTP 200 lets the caller go on; a null response or a missing HttpResponse counts as
        // a failure.
        if (response != null && response.getHttpResponse() != null && response.getHttpResponse().getStatusCode() == 200) {
            return true;
        }
        // On 401 applyResponse has already stopped the session, so no error dialog is put over
        // that.
        if (!isSessionStopped(response)) {
            dismissDialog(dialog);
            // Dialog code 2 with the server's message, or null when there was no reply.
            dialog = new StyledDialogBuilder(this, 2, response != null ? response.getMessage() : null, true).show();
        }
        return false;
    }

    static void handleCoverLetterResult(MobileAppActivity activity, CoverLetterResult result) {
        if (activity.showStepResult(result)) {
            // The newly saved letter's id replaces any picked one before the application is built.
            activity.coverLetterId = result.getCoverLetterId();
            activity.send(new ProcessResultCallback(activity), activity.createApplication(), 2);
        }
    }

    static void handleCoverLetters(MobileAppActivity activity, SearchSession result) {
        if (activity.showStepResult(result)) {
            // A missing list becomes empty, so choose gets a zero-length array and goes on with no
            // letter.
            activity.coverLetters = result.getCoverLetters() != null ? result.getCoverLetters() : new ArrayList<ContentItem>();
            String[] titles = new String[activity.coverLetters.size()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = activity.coverLetters.get(i).getName();
            }
            activity.choose(1, titles);
        }
    }

    static void handleResumeList(MobileAppActivity activity, ResumeResult result) {
        if (activity.showStepResult(result)) {
            // The resume list is stored in the app state before the user picks one.
            AppState.getInstance().setResumeData(result);
            activity.resumes = result.getResumeList() != null ? result.getResumeList() : new ArrayList<Resume>();
            String[] titles = new String[activity.resumes.size()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = activity.resumes.get(i).getTitle();
            }
            activity.choose(0, titles);
        }
    }

    static void handleFormSubmitResult(MobileAppActivity activity, FormSubmitResponse response) {
        if (activity.showStepResult(response)) {
            // 24 is the application result screen.
            activity.showScreen(24, null);
        }
    }

    static void handleProcessResult(MobileAppActivity activity, ProcessResult result) {
        if (activity.showStepResult(result)) {
            // Same result screen as after a form submit.
            activity.showScreen(24, null);
        }
    }

    /**
     * A refused application shows the server's reason; a sent one has its details fetched, which
     * then open over the results (the caller opens the results on 200).
     */
    static void handleProcessResponse(MobileAppActivity activity, ProcessResult result) {
        // A 401 gets no dialog; unlike the other handlers, this one does not go through
        // showStepResult.
        if (isSessionStopped(result)) {
            return;
        }
        if (result == null || result.getHttpResponse() == null || result.getHttpResponse().getStatusCode() != 200) {
            activity.dismissDialog(activity.dialog);
            activity.dialog = new StyledDialogBuilder(activity, 2, result != null ? result.getMessage() : null, true).show();
        } else {
            // the application is sent: the marked job's step is done (5110 brings the mark-complete prompt)
            activity.setResult(RESULT_OK);
            // showSosaDetail shows the busy state again and loads the application details on a new
            // thread.
            activity.showSosaDetail();
        }
    }

    /**
     * Keeps the reply as the last one; an expired sign-in (401) stops the session, whose dialog is
     * then the only one shown.
     */
    static void applyResponse(MobileAppActivity activity, BaseResponse response) {
        // Stored before the reply is handled, so getLastResponse also sees a failed reply.
        activity.lastResponse = response;
        activity.handleResponse(response);
        if (isSessionStopped(response)) {
            activity.stopSession();
        }
    }

    private static boolean isSessionStopped(BaseResponse response) {
        // True only for HTTP 401; a null response or a missing HttpResponse does not stop the
        // session.
        return response != null && response.getHttpResponse() != null && response.getHttpResponse().getStatusCode() == 401;
    }

    static BaseResponse getLastResponse(MobileAppActivity activity) {
        return activity.lastResponse;
    }

    /**
     * The apply option this application goes through: the first one not applied for yet.
     */
    static JobApplication getSosaSession(MobileAppActivity activity) {
        // Walks the allowed options in order; e.g. applied, not applied, not applied returns the
        // second. Null when the response or its list is missing or every option is applied.
        for (int i = 0; activity.applyResponse != null && activity.applyResponse.getAllowedApplyOptions() != null && i < activity.applyResponse.getAllowedApplyOptions().size(); i++) {
            if (!activity.applyResponse.getAllowedApplyOptions().get(i).isAlreadyApplied()) {
                return activity.applyResponse.getAllowedApplyOptions().get(i);
            }
        }
        return null;
    }

    static void showDefaultScreen(MobileAppActivity activity) {
        Bundle args = new Bundle();
        // The height from the "VIEW_HEIGHT" extra is passed on to the questions screen under the
        // same key.
        args.putInt("VIEW_HEIGHT", activity.viewHeight);
        activity.showScreen(0, args);
    }

    static int getViewHeight(MobileAppActivity activity) {
        return activity.viewHeight;
    }
}
