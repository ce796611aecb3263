/*
 * Standalone screen that uses the same layout as the search fragment but wires only two views: the
 * search button, which just closes the activity, and the mic, which starts the platform speech
 * recognizer. The recognizer's top result replaces the search text in onActivityResult. The extras
 * "user_id", "booking_id" and "cityid" are copied into strings, and the input starts pre-filled. A
 * suggestion's add button ends both this activity and the activities below it with the same
 * affinity.
 */
package com.tortarex.phlebo.explorewithai

import android.app.Activity
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.tortarex.phlebo.R
import com.tortarex.phlebo.model.SuggestionAI
import unnamed.AppUtils

class ExploreAICustomerDetailFragmentActivity : AppCompatActivity(), View.OnClickListener,
    SuggestionAdapter.OnItemActionListener {


    private var suggestions: ArrayList<SuggestionAI>? = null
    lateinit var rootView: View
    lateinit var mActivity: Activity

    private lateinit var progressDialog: ProgressDialog

    lateinit var testRecyclerView: RecyclerView
    private lateinit var searchButton: TextView

    private lateinit var micButton: ImageView
    private lateinit var searchInput: EditText

    /**
     * Tags the speech request, so onActivityResult acts only on results that come back with 102.
     */
    private val requestCode: Int = 102


    companion object ActivityCompanion {

    }

    private var userId = ""
    private var bookingId = ""
    private var cityId = ""

    private fun startVoiceSearch() {
        val speechIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        }
        try {
            startActivityForResult(speechIntent, requestCode)
        } catch (e: ActivityNotFoundException) {
            // No speech recognizer is installed; the field stays as it is.
        }
    }

    /**
     * finishAffinity also finishes the activities below this one in the task that share its
     * affinity, not just this screen.
     */
    override fun onItemAction(view: View, position: Int, suggestion: SuggestionAI) {
        if (view.id == R.id.btnAddTest) {
            mActivity.finish()
            mActivity.finishAffinity()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled recognition, or any other request code, leaves the input text untouched.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.let { results ->
                if (results.isNotEmpty()) {
                    // Index 0 is the recognizer's highest-confidence hypothesis. An empty result
                    // list is skipped, so the existing text stays.
                    val spokenText: String? = results[0]
                    searchInput.setText(spokenText)

                }
            }
        }
    }

    override fun onClick(view: View) {

        when (view.id) {


            // Here the search button closes the screen rather than sending a search.
            R.id.btnTestSearch -> {
                finish()
            }

            R.id.imgMicKeypad -> {
                startVoiceSearch()

            }


        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_explore_ai_customer_detail)

        // Set before createProgressDialog below, which needs the activity as its context.
        mActivity = this


        // Read search parameters from the launching intent
        intent?.let { bundle ->
            userId = bundle.getStringExtra("user_id").toString()
            // A missing extra comes back as null, and toString() turns it into the four-letter
            // string "null", not "". For example, no "cityid" extra gives cityId = "null".
            bookingId = bundle.getStringExtra("booking_id").toString()
            cityId = bundle.getStringExtra("cityid").toString()
        }


        progressDialog = AppUtils.createProgressDialog(mActivity, "Please wait")

        suggestions = arrayListOf()

        testRecyclerView = findViewById(R.id.rvPackageList)!!
        searchButton = findViewById(R.id.btnTestSearch)!!
        micButton = findViewById(R.id.imgMicKeypad)!!
        searchInput = findViewById(R.id.etExploreSearch)!!



        searchButton.setOnClickListener(this)
        micButton.setOnClickListener(this)
        // The input starts with fixed sample text instead of being empty.
        searchInput.setText("having fever")

    }


}
