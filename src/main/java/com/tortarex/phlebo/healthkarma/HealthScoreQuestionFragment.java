/*
 * Runs a one-at-a-time health questionnaire. When the view is created, it posts the customer's
 * age, gender, height and weight to the getQuestions endpoint, shows only the first returned
 * question and keeps the rest pending. As options are picked, updateAnswerProgress recounts the
 * answers, reveals the next pending question, scrolls to it and animates the progress bar. A
 * scroll listener and the two floating buttons keep the user from paging past an unanswered
 * question. When every question is answered, submit posts the answers to getHealthAssessment, and
 * a good reply opens ShowHealthScoreActivity and finishes the host activity.
 */
package com.tortarex.phlebo.healthkarma;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.healthkarma.model.HealthScoreQuestionsModel;
import com.tortarex.phlebo.healthkarma.model.ShowHealthScoreModel;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GenericRequest;
import unnamed.HealthScoreQuestionsAdapter;
import unnamed.Logger;
import unnamed.PaymentLinkHelper;
import unnamed.AppUtils;
import unnamed.ToastUtils;

/**
 * The host must implement OnQuestionInteractionListener. onAttach stores it before onCreateView
 * runs, so the adapter is built with a non-null listener.
 */
public class HealthScoreQuestionFragment extends Fragment implements View.OnClickListener, HealthScoreQuestionsAdapter.OnTextRequiredListener {
	private OnQuestionInteractionListener listener;
	private RecyclerView recyclerView;
	private ProgressBar progressBar;
	/**
	 * Read from the arguments. A value of 1 or less gives a single list; a larger value gives a
	 * grid with that many columns.
	 */
	private int columnCount = 1;
	private Activity activity;
	private HealthScoreQuestionsAdapter adapter;
	/**
	 * previousProgress and currentProgress are in the units given to the progress bar animator.
	 * previousProgress is where the next animation starts.
	 */
	private int previousProgress = 0;
	private int currentProgress = 0;
	/**
	 * Static, so every instance of this fragment shares it. It counts shown questions with at
	 * least one selected option and is also read through getNumberOfQuestionsAnswered.
	 */
	public static int numberOfQuestionsAnswered = 0;
	private Button submitButton;
	private FloatingActionButton fab, fabLeft;
	/**
	 * Set only by updateAllAnsweredFlag, once the answered count equals lifeStyleQuestionCount.
	 */
	private boolean allLifeStyleQuestionsAnswered = false;
	/**
	 * Holds every question revealed so far, answered or not. It is the list handed to the adapter,
	 * and its size is the number of questions on screen.
	 */
	private ArrayList<HealthScoreQuestionsModel.Datum> answeredQuestions;

	private String userId;
	private String bookingId;
	private String customerId;
	private String customerName;
	private String customerAge;
	private String customerEmail;
	private String customerGender;
	private String customerWeight;
	private String customerHeight;
	private Bundle mArgs;

	private List<HealthScoreQuestionsModel.Datum> unAnsweredQuestions;
	/**
	 * Static count of loaded questions whose lifestyle flag is "1". onQuestionsLoaded adds to it,
	 * and a count above zero lets the back button appear.
	 */
	public static int lifeStyleQuestionCount;

	public HealthScoreQuestionFragment() {
	}

	public static HealthScoreQuestionFragment newInstance() {
		return new HealthScoreQuestionFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments are kept because onHealthScoreLoaded reads main_Activity from them and
		// copies all of them into the result intent.
		mArgs = getArguments();
		if (mArgs != null) {
			customerId = mArgs.getString("cust_id");
			bookingId = mArgs.getString("booking_id");
			userId = mArgs.getString("user_id");
			// getInt returns 0 when the key is absent, which still selects the single-column
			// layout.
			columnCount = mArgs.getInt("column-count");
			customerName = mArgs.getString("name");
			customerAge = mArgs.getString("age");
			customerEmail = mArgs.getString("email");
			customerGender = mArgs.getString("gender");
			customerWeight = mArgs.getString("weight");
			customerHeight = mArgs.getString("height");
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_healthscoreque_list, container, false);

		recyclerView = view.findViewById(R.id.list);
		activity = getActivity();
		recyclerView.setHasFixedSize(true);
		progressBar = view.findViewById(R.id.progressBar);
		submitButton = view.findViewById(R.id.button_submit);
		submitButton.setOnClickListener(this);
		submitButton.setVisibility(View.GONE);
		fab = view.findViewById(R.id.fab);
		fabLeft = view.findViewById(R.id.fab_left);
		fab.setOnClickListener(this);
		fabLeft.setOnClickListener(this);

		// Set the adapter
		if (recyclerView != null) {
			Context context = view.getContext();
			if (columnCount <= 1) {
				recyclerView.setLayoutManager(new CustomLinearLayoutManager(context));
			} else {
				recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
			}
			// The adapter starts empty and is filled when the server replies. Passing this
			// registers the fragment for onTextRequiredChanged.
			adapter = new HealthScoreQuestionsAdapter(new ArrayList<>(), listener, this);
			recyclerView.setAdapter(adapter);


			// The snap helper settles each fling on one question. Below, "first completely visible
			// item" therefore means the question now on screen.
			PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
			pagerSnapHelper.attachToRecyclerView(recyclerView);
		}
		// Questions are requested on every view creation, so a recreated view reloads them and its
		// load resets the progress counters.
		fetchQuestions();
		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity){
			this.activity = ((Activity) context);
		}
		if (context instanceof HealthScoreQuestionFragment.OnQuestionInteractionListener) {
			listener = (HealthScoreQuestionFragment.OnQuestionInteractionListener) context;
		} else {
			// Attaching to a host without the listener interface fails at once.
			throw new RuntimeException(context.toString()
					+ " must implement OnListFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The listener is added here and cleared in onStop, so start/stop cycles never stack
		// duplicate listeners.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// When a drag begins, the question on screen is checked. validateQuestion
				// returning true means it still needs an answer, so the drag is stopped and
				// blockedOnUnanswered records this for the idle pass.
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					blockedOnUnanswered = false;
					LinearLayoutManager layoutManager = (CustomLinearLayoutManager) HealthScoreQuestionFragment.this.recyclerView.getLayoutManager();
					scrollPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
					if (scrollPosition >= 0) {
						if (adapter.validateQuestion(scrollPosition)) {
							blockedOnUnanswered = true;
							Snackbar.make(submitButton, "Please answer this question.", Snackbar.LENGTH_SHORT).show();
							HealthScoreQuestionFragment.this.recyclerView.stopScroll();
						}
					}
				}
				// When scrolling settles, the forward button is hidden at the last item or when
				// all are answered. It is then forced back on if the drag was blocked, or if the
				// question on screen has a visible text answer while some remain unanswered. Later
				// checks override earlier ones.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					if (isAtLastItem() || allQuestionsAnswered()) {
						fab.setVisibility(View.GONE);
						ViewCompat.animate(fab).scaleY(0.0f).scaleX(0.0f).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
					} else {
						fab.setVisibility(View.VISIBLE);
						ViewCompat.animate(fab).scaleY(1.0f).scaleX(1.0f).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
					}
					if (blockedOnUnanswered) {
						fab.setVisibility(View.VISIBLE);
						ViewCompat.animate(fab).scaleY(1.0f).scaleX(1.0f).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
					}
					int firstVisible = ((CustomLinearLayoutManager) HealthScoreQuestionFragment.this.recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
					if (firstVisible >= 0) {
						if (adapter.hasVisibleTextAnswer(firstVisible)) {
							if (!allQuestionsAnswered()) {
								fab.setVisibility(View.VISIBLE);
								ViewCompat.animate(fab).scaleY(1.0f).scaleX(1.0f).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
							}
						}
					}

					// The back button hides on the first question; elsewhere it shows only when at
					// least one lifestyle question was loaded.
					if (isAtFirstItem()) {
						fabLeft.setVisibility(View.GONE);
						ViewCompat.animate(fabLeft).scaleY(0.0f).scaleX(0.0f).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
					} else {
						if (lifeStyleQuestionCount > 0) {
							fabLeft.setVisibility(View.VISIBLE);
							ViewCompat.animate(fabLeft).scaleY(1.0f).scaleX(1.0f).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
						}

					}
				}

			}
		});

	}


	@Override
	public void onStop() {
		super.onStop();
		recyclerView.clearOnScrollListeners();
	}

	public int getNumberOfQuestionsAnswered() {
		return numberOfQuestionsAnswered;
	}

	/**
	 * Position 0 fully visible means the first question is on screen. Mid-scroll, the position is
	 * -1 and this returns false.
	 */
	boolean isAtFirstItem() {
		LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
		return firstVisibleItemPosition == 0;
	}

	/**
	 * True when the last shown question is fully visible. With a single question shown, index 0 is
	 * both first and last.
	 */
	boolean isAtLastItem() {
		LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
		return lastVisibleItemPosition == (recyclerView.getAdapter().getItemCount() - 1);
	}

	public void updateAnswerProgress(HealthScoreQuestionsModel.Datum question) {

		// The count is rebuilt from scratch from isSelected on every call, so clearing a selection
		// lowers it too.
		numberOfQuestionsAnswered = 0;
		for (int i = 0; i < adapter.getQuestions().size(); i++) {
			for (int j = 0; j < adapter.getQuestions().get(i).getOptions().size(); j++) {
				if (adapter.getQuestions().get(i).getOptions().get(j).isSelected()) {
					numberOfQuestionsAnswered++;
					break;
				}
			}
		}
		Logger.log("questionsAdapter", "mNoOfQuestionsAnswered " + numberOfQuestionsAnswered);
		// A new question is revealed only when every shown question is answered. Example: two
		// shown and both answered gives a count of 2, equal to the list size 2. The head of the
		// pending list moves over as index 2, the adapter is told of an insert there, and 500 ms
		// later the list scrolls to it.
		if (remainingQuestions.size() != 0 && !remainingQuestions.isEmpty()) {
			if (numberOfQuestionsAnswered == answeredQuestions.size()) {
				answeredQuestions.add(remainingQuestions.get(0));
				remainingQuestions.remove(0);
				adapter.notifyItemInserted(numberOfQuestionsAnswered);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						HealthScoreQuestionFragment.this.recyclerView.smoothScrollToPosition(numberOfQuestionsAnswered);
					}
				}, 500);
			}
		}
		// After a load the total is at least one, because the first question is always moved into
		// the shown list. The integer division matters: with 7 questions each answer is worth
		// 10000/7 = 1428, so 7 answers give 9996, not 10000.
		int totalQuestions = remainingQuestions.size() + answeredQuestions.size();
		previousProgress = currentProgress;
		currentProgress = numberOfQuestionsAnswered * (10000 / totalQuestions);
		animateProgress(previousProgress, currentProgress);
		// If all questions have been answered, show the 'Submit' button
		if (allQuestionsAnswered()) {
			submitButton.setVisibility(View.VISIBLE);
			ViewCompat.animate(submitButton).scaleY(1.0f).scaleX(1.0f).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
		} else {
			submitButton.setVisibility(View.GONE);
			ViewCompat.animate(submitButton).scaleY(0.0f).scaleX(0.0f).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
		}
		updateAllAnsweredFlag();

	}

	/**
	 * Only ever sets the flag to true; once the counts match at any point, it stays set.
	 */
	private void updateAllAnsweredFlag() {
		if (numberOfQuestionsAnswered == lifeStyleQuestionCount) {
			if (!allLifeStyleQuestionsAnswered) {
				allLifeStyleQuestionsAnswered = true;
			}
		}
	}

	private void animateProgress(int previousProgress, int currentProgress) {
		// Re-tints the bar with the accent color on each call, then animates its progress property
		// from the old value to the new one over one second.
		progressBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(activity, R.color.colorAccent), PorterDuff.Mode.SRC_IN);

		ObjectAnimator
				animation = ObjectAnimator.ofInt(progressBar, "progress", previousProgress, currentProgress);
		animation.setDuration(1000);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.start();
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated
	 * to the activity and potentially other fragments contained in that
	 * activity.
	 * <p/>
	 * See the Android Training lesson <a href=
	 * "http://developer.android.com/training/basics/fragments/communicating.html"
	 * >Communicating with Other Fragments</a> for more information.
	 */
	public interface OnQuestionInteractionListener {
		/**
		 * The adapter receives the host as this listener in onCreateView.
		 */
		void onQuestionSelected(HealthScoreQuestionsModel.Datum question);
	}

	@Override
	public void onTextRequiredChanged(boolean required) {
		try {
			if (!required && allQuestionsAnswered()) {
				Logger.log("Kiran", String.valueOf(required));
				fab.setVisibility(View.GONE);
				ViewCompat.animate(fab).scaleY(0.0f).scaleX(0.0f).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
			} else {

				fab.setVisibility(View.VISIBLE);
				ViewCompat.animate(fab).scaleY(1.0f).scaleX(1.0f).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();

			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.fab:
				// Target is the first question not marked answered, or one past the end when all
				// shown are answered.
				int wheretoScroll = findFirstUnansweredPosition();
				Logger.log("Arjun", "position whereToScroll() : " + wheretoScroll);
				LinearLayoutManager layoutManager = (CustomLinearLayoutManager) recyclerView.getLayoutManager();
				// A failure while checking the on-screen question is ignored, and the click goes
				// on to the scroll logic.
				try {
					int first = ((CustomLinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
					// The fully visible question, including the first, must have its text answer.
					if (first >= 0) {
						if (adapter.isTextAnswerMissing(first)) {
							Snackbar.make(submitButton, "Please answer this question.", Snackbar.LENGTH_SHORT).show();
							return;
						}
					}

				} catch (Exception exp) {
				}
				// There are four outcomes. It scrolls to the target when one exists, not all shown
				// are answered, and the target is not already on screen (or nothing is fully
				// visible). It prompts when the target is on screen, scrolls one past the end when
				// all shown are answered, and otherwise asks the user to request the score.
				if (wheretoScroll != -1 && numberOfQuestionsAnswered != adapter.getQuestions().size()
						&& ((layoutManager.findFirstCompletelyVisibleItemPosition() == -1) || !(layoutManager.findFirstCompletelyVisibleItemPosition() == wheretoScroll))) {
					recyclerView.smoothScrollToPosition(wheretoScroll);
				} else if ((layoutManager.findFirstCompletelyVisibleItemPosition() == wheretoScroll)) {
					Snackbar.make(submitButton, "Please answer this question.", Snackbar.LENGTH_SHORT).show();
				} else if (numberOfQuestionsAnswered == adapter.getQuestions().size()) {
					recyclerView.smoothScrollToPosition(adapter.getQuestions().size());
				} else {
					Snackbar.make(submitButton, "Please click on Get your Lifestyle score", Snackbar.LENGTH_SHORT).show();
				}
				break;
			case R.id.button_submit:
				// Even when the counts say everything is answered, the question on screen must
				// pass validation before the score is requested.
				int visiblePosition = ((CustomLinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
				if (visiblePosition >= 0) {
					if (adapter.validateQuestion(visiblePosition)) {
						Snackbar.make(submitButton, "Please answer all questions.", Snackbar.LENGTH_SHORT).show();
						return;
					}
				}
				if (allQuestionsAnswered()) {
					fetchHealthScore();
				} else {
					// Example: 8 questions in total with 5 answered shows "3 questions left
					// unanswered". Exactly one left uses the singular wording.
					int totalQuestionCount = remainingQuestions.size() + answeredQuestions.size();
					String count;
					if (totalQuestionCount - numberOfQuestionsAnswered == 1) {
						count = "1 question left unanswered";
					} else {
						count = String.valueOf(totalQuestionCount - numberOfQuestionsAnswered) + " questions left unanswered";
					}
					Snackbar.make(submitButton, count, Snackbar.LENGTH_SHORT).show();
				}
				break;
			case R.id.fab_left:
				int scrollPosition = ((CustomLinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
				if (scrollPosition >= 0) {
					if (adapter.validateQuestion(scrollPosition)) {
						Snackbar.make(submitButton, "Please answer this question.", Snackbar.LENGTH_SHORT).show();
						recyclerView.stopScroll();
						return;
					}
				}
				// A zero scale means the idle-scroll animation shrank the back button, so a click
				// then does nothing. Moving back stops at index 0.
				if (fabLeft.getScaleX() != 0 && fabLeft.getScaleY() != 0) {
					int position = ((CustomLinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
					int scroolto = position - 1;
					if (scroolto >= 0) {
						recyclerView.smoothScrollToPosition(scroolto);
					}
				}
				break;
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Hides the soft keyboard once the host activity is created.
		AppUtils.hideKeyboard(getView());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any activity returning RESULT_OK here triggers a
		// fresh score request.
		switch (resultCode){
			case Activity.RESULT_OK:
				fetchHealthScore();
				break;
		}
	}

	/**
	 * Returns the first index whose question is not answered. If all are answered, it returns the
	 * list size, but only when answeredQuestions has at least as many entries as the adapter;
	 * otherwise it returns -1, as it also does for an empty list. Example: three shown questions,
	 * all answered, gives 3.
	 */
	private int findFirstUnansweredPosition() {
		for (int i = 0; i < adapter.getQuestions().size(); i++) {
			if (!adapter.getQuestions().get(i).isAnswered()) {
				return i;
			} else {
				if ((i + 1) == adapter.getQuestions().size()) {
					if (answeredQuestions.size() >= adapter.getQuestions().size()) {
						return (i + 1);
					}
				}
			}
		}
		return -1;
	}

	/**
	 * The recount covers only the adapter's questions, while this total also includes pending
	 * ones. Equality therefore needs nothing left pending.
	 */
	private boolean allQuestionsAnswered() {
		int totalQuestionCount = remainingQuestions.size() + answeredQuestions.size();
		if (numberOfQuestionsAnswered == totalQuestionCount) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Questions the server returned that are not yet shown; the head of the list is revealed next.
	 * It is null until the first successful load.
	 */
	private List<HealthScoreQuestionsModel.Datum> remainingQuestions;

	private void fetchQuestions() {
		// The dialog is created first and passed to both callbacks, which dismiss it. It is shown
		// just before the request is queued.
		ProgressDialog dialog = AppUtils.createProgressDialog(activity, "Fetching questions...");
		PhleboGeneralRequest request = new PhleboGeneralRequest();
		request.setAge(customerAge);
		request.setGender(customerGender);
		request.setCatId("1");
		request.setHeight(customerHeight);
		request.setWeight(customerWeight);
		RequestClass requestClass = new RequestClass();
		requestClass.setData(request);

		GenericRequest<HealthScoreQuestionsModel> questionsRequest = new GenericRequest<>(
				activity,
				Request.Method.POST,
				PhleboApplication.getApiConfig().getBaseUrl()
						+ "customer/account/getQuestions",
				HealthScoreQuestionsModel.class,
				requestClass,
				response -> onQuestionsLoaded(dialog, response),
				error -> onQuestionsError(dialog, error));

		AppUtils.showDialogSafely(activity, dialog);

		PhleboApplication.getVolleyQueue().add(questionsRequest);
	}

	/**
	 * Builds one JSON entry per shown question from the adapter's current selections, using the
	 * question type to pick the format.
	 */
	private JSONArray buildAnswersJson() {
		JSONArray answersRequestArray = new JSONArray();

		for (int i = 0; i < adapter.getQuestions().size(); i++) {
			JSONObject answeredQuestionsJsonObject = new JSONObject();
			String optionID = "";
			try {
				answeredQuestionsJsonObject.put("question_id", adapter.getQuestions().get(i).getQuestionId());
				// Type "0" is single choice: the first selected option supplies option_id and
				// option_remark. A question with no selection is left out.
				if ("0".equalsIgnoreCase(adapter.getQuestions().get(i).getQuestionType())) {
					for (int j = 0; j < adapter.getQuestions().get(i).getOptions().size(); j++) {
						if (adapter.getQuestions().get(i).getOptions().get(j).isSelected()) {
							answeredQuestionsJsonObject.put("option_id",
									adapter.getQuestions().get(i).getOptions().get(j).getOptionId());
							answeredQuestionsJsonObject.put("option_remark",
									adapter.getQuestions().get(i).getOptions().get(j).getText_option());
							answersRequestArray.put(answeredQuestionsJsonObject);
							break;
						}
					}

				} else if ("1".equalsIgnoreCase(adapter.getQuestions().get(i).getQuestionType())) {
					for (int j = 0; j < adapter.getQuestions().get(i).getOptions().size(); j++) {
						if (adapter.getQuestions().get(i).getOptions().get(j).isSelected()) {

							answeredQuestionsJsonObject.put("option_remark",
									adapter.getQuestions().get(i).getOptions().get(j).getText_option());
							optionID += adapter.getQuestions().get(i).getOptions().get(j).getOptionId() + ",";
						}
					}
					optionID = optionID.substring(0, optionID.length() - 1);
					answeredQuestionsJsonObject.put("option_id", optionID);
					answersRequestArray.put(answeredQuestionsJsonObject);
				}
			} catch (JSONException e) {
			}
		}

		return answersRequestArray;
	}

	private void onQuestionsError(ProgressDialog dialog, VolleyError error) {
		AppUtils.dismissDialogSafely(activity, dialog);
		ToastUtils.showToastMessage(getActivity(), PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
	}

	private void onQuestionsLoaded(ProgressDialog dialog, HealthScoreQuestionsModel response) {
		AppUtils.dismissDialogSafely(activity, dialog);
		if (response != null) {
			// A false status shows the server message and leaves the list empty. A null response
			// or empty data does nothing beyond closing the dialog.
			if (!response.getStatus()) {
				ToastUtils.showToastMessage(getActivity(), response.getMessage(), Toast.LENGTH_SHORT);
				return;
			}
			if (response.getData() != null) {
				if (!response.getData().isEmpty()) {
					remainingQuestions = response.getData();
					for (int i = 0; i < remainingQuestions.size(); i++) {
						if ("1".equalsIgnoreCase(remainingQuestions.get(i).getIsLifeStyleQue())) {
							lifeStyleQuestionCount++;
						}
					}
					// Only the first question is shown at the start; updateAnswerProgress reveals
					// the rest one by one. The counters and the bar are reset to zero.
					answeredQuestions = new ArrayList<>();
					answeredQuestions.add(remainingQuestions.get(0));
					remainingQuestions.remove(0);
					adapter.setQuestions(answeredQuestions);
					numberOfQuestionsAnswered = 0;
					previousProgress = 0;
					currentProgress = 0;
					animateProgress(previousProgress, currentProgress);
				}
			}
		}
	}

	/**
	 * Position of the question on screen when the last drag began.
	 */
	int scrollPosition;
	/**
	 * Set when a drag was stopped on an unanswered question, so the idle pass keeps the forward
	 * button visible.
	 */
	private boolean blockedOnUnanswered;
	private void fetchHealthScore() {
		// The dialog uses the attached host as its Context, through the listener reference stored
		// in onAttach.
		ProgressDialog dialog = AppUtils.createProgressDialog((Context) listener, "Fetching your score...");
		PhleboGeneralRequest request = new PhleboGeneralRequest();
		// Ids are sent only when non-empty, and the booking id is set through both setters. The
		// personal fields fall back to empty strings, so none is sent as null.
		if(!TextUtils.isEmpty(userId)){
			request.setUser_id(userId);
		}

		if(!TextUtils.isEmpty(customerId)){
			request.setCustomerId(customerId);
		}
		if(!TextUtils.isEmpty(bookingId)){
			request.setBooking_id(bookingId);
			request.setBookingId(bookingId);
		}
		request.setName(customerName != null ? customerName : "");
		request.setEmail(customerEmail != null ? customerEmail : "");
		request.setGender(customerGender != null ? customerGender : "");
		request.setAge(customerAge != null ? customerAge : "");
		request.setWeight(customerWeight != null ? customerWeight : "");
		request.setHeight(customerHeight != null ? customerHeight : "");
		// The answers go into the request data as the string form of a JSON array.
		request.setOptions(buildAnswersJson().toString());

		RequestClass requestClass = new RequestClass();
		requestClass.setData(request);

		GenericRequest<ShowHealthScoreModel> healthScoreRequest = new GenericRequest<>(
				activity,
				Request.Method.POST,
				PhleboApplication.getApiConfig().getBaseUrl()
						+ "customer/account/getHealthAssessment",
				ShowHealthScoreModel.class,
				requestClass,
				response -> onHealthScoreLoaded(dialog, response),
				error -> onHealthScoreError(dialog, error));

		AppUtils.showDialogSafely(activity, dialog);

		PhleboApplication.getVolleyQueue().add(healthScoreRequest);
	}

	private void onHealthScoreError(ProgressDialog dialog, VolleyError error) {
		AppUtils.dismissDialogSafely(activity, dialog);
		ToastUtils.showToastMessage(getActivity(), PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
	}

	private void onHealthScoreLoaded(ProgressDialog dialog, ShowHealthScoreModel response) {
		AppUtils.dismissDialogSafely(activity, dialog);
		// A false status and missing data both show the server message and keep the user on the
		// questionnaire.
		if(!response.getStatus()){
			ToastUtils.showToastMessage(getActivity(), response.getMessage(), Toast.LENGTH_SHORT);
			return;
		}
		if(response.getData()==null){
			ToastUtils.showToastMessage(getActivity(), response.getMessage(), Toast.LENGTH_SHORT);
			return;
		}
		try {
			Intent intent = new Intent(getActivity(), ShowHealthScoreActivity.class);
			intent.putExtra("lifeStyleScore", response.getData().getLifeStyleScore().toString());
			// These casts require the model to return ArrayList instances; any other list type
			// throws, and the catch below records it.
			intent.putParcelableArrayListExtra("recommendedTestsList", (ArrayList<? extends Parcelable>) response.getData().getRecommendedTests());
			intent.putStringArrayListExtra("risksList", (ArrayList<String>) response.getData().getRisks());
			intent.putExtra("customer_id", customerId);
			intent.putExtra("customer_name",customerName);
			intent.putExtra("customer_age",customerAge);
			intent.putExtra("booking_id", bookingId);
			intent.putExtra("customer_gender",customerGender);
			intent.putExtra("main_Activity",mArgs.getBoolean("main_Activity"));
			intent.putExtra("user_id", userId);
			intent.putExtra("web_url_for_fb",response.getData().getWeburl());
			intent.putExtra("profile_id",response.getData().getProfileId());
			// used for displaying the message if no risk is found
			intent.putExtra("no_risk_message",response.getData().getNoRiskMessage());

			// The original arguments are added last, so same-named keys they carry, such as
			// booking_id or user_id, replace the values set above.
			intent.putExtras(mArgs);
			// FLAG_ACTIVITY_FORWARD_RESULT hands the host's result target to the new activity, so
			// finishing the host right after does not lose that result.
			intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(intent);
			getActivity().finish();
		}catch (Exception e){
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

}
