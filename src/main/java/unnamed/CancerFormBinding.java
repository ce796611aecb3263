/*
 * Holds typed references to the views of the activity_cancer_form layout: the toolbar, the input
 * fields, the yes/no radio groups, the card sections and the submit button. Callers reach these
 * views through fields instead of repeated id lookups. The inflate overloads build the hierarchy
 * from a LayoutInflater and pass its root to bind. bind finds every required child by id and
 * throws as soon as one is absent, so an instance exists only when all views were found. The
 * private constructor just stores what bind found, and getRoot hands back the outermost layout for
 * use as the screen's content.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortarex.phlebo.R;

/**
 * Implementing ViewBinding lets code that only knows the interface still call getRoot to attach
 * the inflated hierarchy.
 */
public final class CancerFormBinding implements ViewBinding {
  /**
   * The layout's outermost LinearLayout; it stays private and is reached only through getRoot,
   * while each child has its own public field.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is final and was checked non-null in bind, so callers can attach
   * listeners or read values without null checks for the life of this binding.
   */
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final CardView cardBasicDetails;

  @NonNull
  public final CardView carviewMedicalHistory;

  @NonNull
  public final CardView carviewPreviouslyFetal;

  @NonNull
  public final CardView carviewSpecimenType;

  /**
   * The binding only holds these EditText references and reads none of their values; getText()
   * gives raw strings, so any parsing or checking of entries such as etAge, etHeight or etWeight
   * falls to the caller.
   */
  @NonNull
  public final EditText etAccessionNo;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText etAge;

  @NonNull
  public final EditText etBMI;

  @NonNull
  public final EditText etCity;

  @NonNull
  public final EditText etContact;

  @NonNull
  public final EditText etDOB;

  @NonNull
  public final EditText etDateOfDiagnosis;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etGender;

  @NonNull
  public final EditText etHeight;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etOtherMedicalSpecify;

  @NonNull
  public final EditText etStatusOfTreatment;

  @NonNull
  public final EditText etWeight;

  /**
   * These LinearLayout containers let a caller show or hide a whole group of fields at once
   * through setVisibility, rather than toggling each child.
   */
  @NonNull
  public final LinearLayout llDateDiagnosis;

  @NonNull
  public final LinearLayout llMedicalCondition;

  @NonNull
  public final LinearLayout llMedicalConditionOther;

  /**
   * For each RadioGroup, getCheckedRadioButtonId() returns -1 while no option is chosen, so an
   * unanswered question can be told apart from an answered one.
   */
  @NonNull
  public final RadioGroup rgAcuteBacterial;

  @NonNull
  public final RadioGroup rgAlcoholIntake;

  @NonNull
  public final RadioGroup rgAnyHistoryTumour;

  @NonNull
  public final RadioGroup rgCorticosteroid;

  @NonNull
  public final RadioGroup rgFamilyHistory;

  @NonNull
  public final RadioGroup rgFebrileIllness;

  @NonNull
  public final RadioGroup rgImmunosuppressants;

  @NonNull
  public final RadioGroup rgSmoking;

  /**
   * Toolbar containers and header text views come from the same layout and pass the same non-null
   * check as the form fields.
   */
  @NonNull
  public final LinearLayout toolbarInnerLayout;

  @NonNull
  public final LinearLayout toolbarNew;

  @NonNull
  public final TextView txvBookingId;

  @NonNull
  public final TextView txvUserName;

  /**
   * Private, so only bind can create an instance, and then only after every argument has passed
   * its null check. Many parameters share a type, so the argument order in bind must match this
   * list exactly. Swapping two EditText arguments would still compile but would wire each field to
   * the wrong view.
   */
  private CancerFormBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView btnSubmit, @NonNull CardView cardBasicDetails,
      @NonNull CardView carviewMedicalHistory, @NonNull CardView carviewPreviouslyFetal,
      @NonNull CardView carviewSpecimenType, @NonNull EditText etAccessionNo,
      @NonNull EditText etAddress, @NonNull EditText etAge, @NonNull EditText etBMI,
      @NonNull EditText etCity, @NonNull EditText etContact, @NonNull EditText etDOB,
      @NonNull EditText etDateOfDiagnosis, @NonNull EditText etEmail, @NonNull EditText etGender,
      @NonNull EditText etHeight, @NonNull EditText etName, @NonNull EditText etOtherMedicalSpecify,
      @NonNull EditText etStatusOfTreatment, @NonNull EditText etWeight,
      @NonNull LinearLayout llDateDiagnosis, @NonNull LinearLayout llMedicalCondition,
      @NonNull LinearLayout llMedicalConditionOther, @NonNull RadioGroup rgAcuteBacterial,
      @NonNull RadioGroup rgAlcoholIntake, @NonNull RadioGroup rgAnyHistoryTumour,
      @NonNull RadioGroup rgCorticosteroid, @NonNull RadioGroup rgFamilyHistory,
      @NonNull RadioGroup rgFebrileIllness, @NonNull RadioGroup rgImmunosuppressants,
      @NonNull RadioGroup rgSmoking, @NonNull LinearLayout toolbarInnerLayout,
      @NonNull LinearLayout toolbarNew, @NonNull TextView txvBookingId,
      @NonNull TextView txvUserName) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.btnSubmit = btnSubmit;
    this.cardBasicDetails = cardBasicDetails;
    this.carviewMedicalHistory = carviewMedicalHistory;
    this.carviewPreviouslyFetal = carviewPreviouslyFetal;
    this.carviewSpecimenType = carviewSpecimenType;
    this.etAccessionNo = etAccessionNo;
    this.etAddress = etAddress;
    this.etAge = etAge;
    this.etBMI = etBMI;
    this.etCity = etCity;
    this.etContact = etContact;
    this.etDOB = etDOB;
    this.etDateOfDiagnosis = etDateOfDiagnosis;
    this.etEmail = etEmail;
    this.etGender = etGender;
    this.etHeight = etHeight;
    this.etName = etName;
    this.etOtherMedicalSpecify = etOtherMedicalSpecify;
    this.etStatusOfTreatment = etStatusOfTreatment;
    this.etWeight = etWeight;
    this.llDateDiagnosis = llDateDiagnosis;
    this.llMedicalCondition = llMedicalCondition;
    this.llMedicalConditionOther = llMedicalConditionOther;
    this.rgAcuteBacterial = rgAcuteBacterial;
    this.rgAlcoholIntake = rgAlcoholIntake;
    this.rgAnyHistoryTumour = rgAnyHistoryTumour;
    this.rgCorticosteroid = rgCorticosteroid;
    this.rgFamilyHistory = rgFamilyHistory;
    this.rgFebrileIllness = rgFebrileIllness;
    this.rgImmunosuppressants = rgImmunosuppressants;
    this.rgSmoking = rgSmoking;
    this.toolbarInnerLayout = toolbarInnerLayout;
    this.toolbarNew = toolbarNew;
    this.txvBookingId = txvBookingId;
    this.txvUserName = txvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancerFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CancerFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because with attach set it would return the
    // parent instead of the layout's own root, and bind needs the root. Passing the parent still
    // lets the root's layout parameters be built for that parent type.
    View root = inflater.inflate(R.layout.activity_cancer_form, parent, false);
    // Attaching is done by hand after inflation, so the returned binding wraps the layout's root
    // whichever way the flag is set.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so the returned object always covers the full inflated
    // hierarchy.
    return bind(root);
  }

  @NonNull
  public static CancerFormBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, which the error message then names.
    int id;
    // Every failed lookup breaks out of this block and falls through to the throw below. Full
    // success returns from inside the block, so the throw runs only on failure.
    missingId: {
      id = R.id.back_button;
      // findChildViewById searches the descendants of rootView for the id and yields null when
      // none match. Lookups run in a fixed order and stop at the first miss. For example, if both
      // btnSubmit and etAge were absent, the exception would name only btnSubmit, since it is
      // checked first.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cardBasicDetails;
      CardView cardBasicDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardBasicDetails == null) {
        break missingId;
      }

      id = R.id.carviewMedicalHistory;
      CardView carviewMedicalHistory = ViewBindings.findChildViewById(rootView, id);
      if (carviewMedicalHistory == null) {
        break missingId;
      }

      id = R.id.carviewPreviouslyFetal;
      CardView carviewPreviouslyFetal = ViewBindings.findChildViewById(rootView, id);
      if (carviewPreviouslyFetal == null) {
        break missingId;
      }

      id = R.id.carviewSpecimenType;
      CardView carviewSpecimenType = ViewBindings.findChildViewById(rootView, id);
      if (carviewSpecimenType == null) {
        break missingId;
      }

      // The EditText lookups follow the same pattern; a view with this id that is not an EditText
      // would fail at the assignment with a ClassCastException rather than reach the null check.
      id = R.id.etAccessionNo;
      EditText etAccessionNo = ViewBindings.findChildViewById(rootView, id);
      if (etAccessionNo == null) {
        break missingId;
      }

      id = R.id.etAddress;
      EditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.etAge;
      EditText etAge = ViewBindings.findChildViewById(rootView, id);
      if (etAge == null) {
        break missingId;
      }

      id = R.id.etBMI;
      EditText etBMI = ViewBindings.findChildViewById(rootView, id);
      if (etBMI == null) {
        break missingId;
      }

      id = R.id.etCity;
      EditText etCity = ViewBindings.findChildViewById(rootView, id);
      if (etCity == null) {
        break missingId;
      }

      id = R.id.etContact;
      EditText etContact = ViewBindings.findChildViewById(rootView, id);
      if (etContact == null) {
        break missingId;
      }

      id = R.id.etDOB;
      EditText etDOB = ViewBindings.findChildViewById(rootView, id);
      if (etDOB == null) {
        break missingId;
      }

      id = R.id.etDateOfDiagnosis;
      EditText etDateOfDiagnosis = ViewBindings.findChildViewById(rootView, id);
      if (etDateOfDiagnosis == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etGender;
      EditText etGender = ViewBindings.findChildViewById(rootView, id);
      if (etGender == null) {
        break missingId;
      }

      id = R.id.etHeight;
      EditText etHeight = ViewBindings.findChildViewById(rootView, id);
      if (etHeight == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etOtherMedicalSpecify;
      EditText etOtherMedicalSpecify = ViewBindings.findChildViewById(rootView, id);
      if (etOtherMedicalSpecify == null) {
        break missingId;
      }

      id = R.id.etStatusOfTreatment;
      EditText etStatusOfTreatment = ViewBindings.findChildViewById(rootView, id);
      if (etStatusOfTreatment == null) {
        break missingId;
      }

      id = R.id.etWeight;
      EditText etWeight = ViewBindings.findChildViewById(rootView, id);
      if (etWeight == null) {
        break missingId;
      }

      id = R.id.llDateDiagnosis;
      LinearLayout llDateDiagnosis = ViewBindings.findChildViewById(rootView, id);
      if (llDateDiagnosis == null) {
        break missingId;
      }

      id = R.id.llMedicalCondition;
      LinearLayout llMedicalCondition = ViewBindings.findChildViewById(rootView, id);
      if (llMedicalCondition == null) {
        break missingId;
      }

      id = R.id.llMedicalConditionOther;
      LinearLayout llMedicalConditionOther = ViewBindings.findChildViewById(rootView, id);
      if (llMedicalConditionOther == null) {
        break missingId;
      }

      // The radio groups are checked the same way; a layout missing any one question's group makes
      // the whole bind fail instead of leaving that field null.
      id = R.id.rgAcuteBacterial;
      RadioGroup rgAcuteBacterial = ViewBindings.findChildViewById(rootView, id);
      if (rgAcuteBacterial == null) {
        break missingId;
      }

      id = R.id.rgAlcoholIntake;
      RadioGroup rgAlcoholIntake = ViewBindings.findChildViewById(rootView, id);
      if (rgAlcoholIntake == null) {
        break missingId;
      }

      id = R.id.rgAnyHistoryTumour;
      RadioGroup rgAnyHistoryTumour = ViewBindings.findChildViewById(rootView, id);
      if (rgAnyHistoryTumour == null) {
        break missingId;
      }

      id = R.id.rgCorticosteroid;
      RadioGroup rgCorticosteroid = ViewBindings.findChildViewById(rootView, id);
      if (rgCorticosteroid == null) {
        break missingId;
      }

      id = R.id.rgFamilyHistory;
      RadioGroup rgFamilyHistory = ViewBindings.findChildViewById(rootView, id);
      if (rgFamilyHistory == null) {
        break missingId;
      }

      id = R.id.rgFebrileIllness;
      RadioGroup rgFebrileIllness = ViewBindings.findChildViewById(rootView, id);
      if (rgFebrileIllness == null) {
        break missingId;
      }

      id = R.id.rgImmunosuppressants;
      RadioGroup rgImmunosuppressants = ViewBindings.findChildViewById(rootView, id);
      if (rgImmunosuppressants == null) {
        break missingId;
      }

      id = R.id.rgSmoking;
      RadioGroup rgSmoking = ViewBindings.findChildViewById(rootView, id);
      if (rgSmoking == null) {
        break missingId;
      }

      // Resource ids here use snake_case names while the fields use camelCase, for example
      // toolbar_inner_layout into toolbarInnerLayout. Renaming an id in the layout means changing
      // the matching lookup here too.
      id = R.id.toolbar_inner_layout;
      LinearLayout toolbarInnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInnerLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_new;
      LinearLayout toolbarNew = ViewBindings.findChildViewById(rootView, id);
      if (toolbarNew == null) {
        break missingId;
      }

      // The resource name txv_BookingID maps to the field txvBookingId; the case differences must
      // stay in step with the layout's id.
      id = R.id.txv_BookingID;
      TextView txvBookingId = ViewBindings.findChildViewById(rootView, id);
      if (txvBookingId == null) {
        break missingId;
      }

      id = R.id.txv_user_name;
      TextView txvUserName = ViewBindings.findChildViewById(rootView, id);
      if (txvUserName == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list exactly.
      return new CancerFormBinding((LinearLayout) rootView, backButton, btnSubmit, cardBasicDetails,
          carviewMedicalHistory, carviewPreviouslyFetal, carviewSpecimenType, etAccessionNo,
          etAddress, etAge, etBMI, etCity, etContact, etDOB, etDateOfDiagnosis, etEmail, etGender,
          etHeight, etName, etOtherMedicalSpecify, etStatusOfTreatment, etWeight, llDateDiagnosis,
          llMedicalCondition, llMedicalConditionOther, rgAcuteBacterial, rgAlcoholIntake,
          rgAnyHistoryTumour, rgCorticosteroid, rgFamilyHistory, rgFebrileIllness,
          rgImmunosuppressants, rgSmoking, toolbarInnerLayout, toolbarNew, txvBookingId,
          txvUserName);
    }
    // getResourceName turns the numeric id into its readable package:type/entry form, so the
    // message names the missing view instead of printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown to signal that the layout lacks a view the binding requires;
    // a caller can catch it, but no partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
