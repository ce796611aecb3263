/*
 * Inflates or wraps the Nikshay form layout and collects its views into one object. Both inflate()
 * overloads end in bind(), which looks up each required child by id in a fixed order. If every
 * lookup succeeds, bind() builds the binding through the private constructor; otherwise it stops
 * at the first id it could not find and throws with that id's resource name. After binding,
 * callers read the public final fields directly and use getRoot() for the whole form, so no view
 * lookups happen after bind() returns.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortarex.phlebo.R;

/**
 * View binding for the layout activity_add_patient_nikshay_id (the Nikshay TB form): the root LinearLayout and one
 * typed reference per view the form reads. The radio buttons are named radioX while their ids stay rbX, the ids the
 * form's checked-change handlers compare against. bind() throws when a view is missing, so no field is ever null.
 */
public final class ActivityAddPatientNikshayIdBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot(). bind() casts the view it is given to
   * LinearLayout, so a layout whose root is another view type fails with a ClassCastException in
   * bind(), before the missing-view check can report anything.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * This view is found under the id txv_BookingID, not an id spelled like the field. Renaming the
   * field is local to this class, but changing the id means changing the matching lookup in bind()
   * too.
   */
  @NonNull
  public final TextView bookingIdText;

  /**
   * The submit control is typed as a TextView, not a Button, so only TextView methods are
   * available on it without a cast.
   */
  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final EditText etAadhaar;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText etAge;

  @NonNull
  public final EditText etCollectionDate;

  @NonNull
  public final EditText etEpisodeId;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etNikshayId;

  @NonNull
  public final EditText etReferringFacilityOther;

  @NonNull
  public final EditText etSampleTypeOther;

  @NonNull
  public final EditText etTestRequested;

  @NonNull
  public final EditText etTestRequestedOther;

  @NonNull
  public final EditText etTuberculosisUnit;

  @NonNull
  public final LinearLayout llCusBasicDetails;

  /**
   * Like the other radio buttons here, this field is filled from an rb-prefixed id (rbFemale) in
   * bind(), while its RadioGroup keeps the radioGender id.
   */
  @NonNull
  public final RadioButton radioFemale;

  @NonNull
  public final RadioGroup radioGender;

  @NonNull
  public final RadioButton radioMale;

  @NonNull
  public final RadioButton radioOther;

  @NonNull
  public final RadioGroup radioPatientType;

  @NonNull
  public final RadioButton radioPreviouslyTreated;

  @NonNull
  public final RadioButton radioPrivateSector;

  @NonNull
  public final RadioButton radioPublicSector;

  @NonNull
  public final RadioGroup radioSampleType;

  @NonNull
  public final RadioButton radioSputum;

  @NonNull
  public final RadioGroup radioTbCase;

  @NonNull
  public final RadioButton radioTbNew;

  @NonNull
  public final LinearLayout referringFacilityOtherRow;

  @NonNull
  public final LinearLayout sampleTypeOtherRow;

  @NonNull
  public final LinearLayout specimenCollectionDateRow;

  @NonNull
  public final Spinner spinReferringFacility;

  @NonNull
  public final Spinner spinTestRequested;

  @NonNull
  public final LinearLayout testRequestedOtherRow;

  /**
   * This field is filled from the toolbar_new id and is a plain LinearLayout, not a Toolbar, so it
   * cannot be passed where a Toolbar is expected.
   */
  @NonNull
  public final LinearLayout toolbarNew;

  /**
   * This field is filled from the txv_user_name id.
   */
  @NonNull
  public final TextView userNameText;

  /**
   * Only bind() calls this constructor, and only after every lookup has returned a view. Its
   * parameter order must match the argument list in bind()'s return statement. Sixteen parameters
   * are EditTexts and several others share a type, so two swapped arguments still compile and
   * silently bind the wrong view to a field.
   */
  private ActivityAddPatientNikshayIdBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton,
      @NonNull TextView bookingIdText,
      @NonNull TextView btnSubmit,
      @NonNull EditText etAadhaar,
      @NonNull EditText etAddress,
      @NonNull EditText etAge,
      @NonNull EditText etCollectionDate,
      @NonNull EditText etEpisodeId,
      @NonNull EditText etMobile,
      @NonNull EditText etName,
      @NonNull EditText etNikshayId,
      @NonNull EditText etReferringFacilityOther,
      @NonNull EditText etSampleTypeOther,
      @NonNull EditText etTestRequested,
      @NonNull EditText etTestRequestedOther,
      @NonNull EditText etTuberculosisUnit,
      @NonNull LinearLayout llCusBasicDetails,
      @NonNull RadioButton radioFemale,
      @NonNull RadioGroup radioGender,
      @NonNull RadioButton radioMale,
      @NonNull RadioButton radioOther,
      @NonNull RadioGroup radioPatientType,
      @NonNull RadioButton radioPreviouslyTreated,
      @NonNull RadioButton radioPrivateSector,
      @NonNull RadioButton radioPublicSector,
      @NonNull RadioGroup radioSampleType,
      @NonNull RadioButton radioSputum,
      @NonNull RadioGroup radioTbCase,
      @NonNull RadioButton radioTbNew,
      @NonNull LinearLayout referringFacilityOtherRow,
      @NonNull LinearLayout sampleTypeOtherRow,
      @NonNull LinearLayout specimenCollectionDateRow,
      @NonNull Spinner spinReferringFacility,
      @NonNull Spinner spinTestRequested,
      @NonNull LinearLayout testRequestedOtherRow,
      @NonNull LinearLayout toolbarNew,
      @NonNull TextView userNameText) {
    // Plain one-to-one assignments; each field keeps the exact view instance that bind() found,
    // and none is reassigned later because all are final.
    this.rootView = rootView;
    this.backButton = backButton;
    this.bookingIdText = bookingIdText;
    this.btnSubmit = btnSubmit;
    this.etAadhaar = etAadhaar;
    this.etAddress = etAddress;
    this.etAge = etAge;
    this.etCollectionDate = etCollectionDate;
    this.etEpisodeId = etEpisodeId;
    this.etMobile = etMobile;
    this.etName = etName;
    this.etNikshayId = etNikshayId;
    this.etReferringFacilityOther = etReferringFacilityOther;
    this.etSampleTypeOther = etSampleTypeOther;
    this.etTestRequested = etTestRequested;
    this.etTestRequestedOther = etTestRequestedOther;
    this.etTuberculosisUnit = etTuberculosisUnit;
    this.llCusBasicDetails = llCusBasicDetails;
    this.radioFemale = radioFemale;
    this.radioGender = radioGender;
    this.radioMale = radioMale;
    this.radioOther = radioOther;
    this.radioPatientType = radioPatientType;
    this.radioPreviouslyTreated = radioPreviouslyTreated;
    this.radioPrivateSector = radioPrivateSector;
    this.radioPublicSector = radioPublicSector;
    this.radioSampleType = radioSampleType;
    this.radioSputum = radioSputum;
    this.radioTbCase = radioTbCase;
    this.radioTbNew = radioTbNew;
    this.referringFacilityOtherRow = referringFacilityOtherRow;
    this.sampleTypeOtherRow = sampleTypeOtherRow;
    this.specimenCollectionDateRow = specimenCollectionDateRow;
    this.spinReferringFacility = spinReferringFacility;
    this.spinTestRequested = spinTestRequested;
    this.testRequestedOtherRow = testRequestedOtherRow;
    this.toolbarNew = toolbarNew;
    this.userNameText = userNameText;
  }

  /**
   * Returns the same LinearLayout instance that bind() received, so adding or removing views
   * through it changes the live form.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params for, so the layout_
   * attributes on the layout's root tag are not applied until the root is added somewhere.
   */
  @NonNull
  public static ActivityAddPatientNikshayIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddPatientNikshayIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the returned view is the layout's own root and
    // not the parent; bind() needs that root. The parent still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_add_patient_nikshay_id, parent, false);
    // Attaching happens only after inflation, so attachToParent set to true requires a non-null
    // parent; with a null parent, addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddPatientNikshayIdBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Every failed lookup breaks out of this labelled block and skips the constructor call. When
    // several views are missing, only the first in this order is reported: if etAge and etMobile
    // are both absent, the message names etAge.
    missingId: {
      id = R.id.back_button;
      // findChildViewById returns the view with the type the variable asks for. If the layout has
      // a different view type under this id, the cast fails with a ClassCastException, not with
      // the missing-view message.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.txv_BookingID;
      TextView bookingIdText = ViewBindings.findChildViewById(rootView, id);
      if (bookingIdText == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etAadhaar;
      EditText etAadhaar = ViewBindings.findChildViewById(rootView, id);
      if (etAadhaar == null) {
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

      id = R.id.etCollectionDate;
      EditText etCollectionDate = ViewBindings.findChildViewById(rootView, id);
      if (etCollectionDate == null) {
        break missingId;
      }

      id = R.id.etEpisodeId;
      EditText etEpisodeId = ViewBindings.findChildViewById(rootView, id);
      if (etEpisodeId == null) {
        break missingId;
      }

      id = R.id.etMobile;
      EditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etNikshayId;
      EditText etNikshayId = ViewBindings.findChildViewById(rootView, id);
      if (etNikshayId == null) {
        break missingId;
      }

      id = R.id.etReferringFacilityOther;
      EditText etReferringFacilityOther = ViewBindings.findChildViewById(rootView, id);
      if (etReferringFacilityOther == null) {
        break missingId;
      }

      id = R.id.etSampleTypeOther;
      EditText etSampleTypeOther = ViewBindings.findChildViewById(rootView, id);
      if (etSampleTypeOther == null) {
        break missingId;
      }

      id = R.id.etTestRequested;
      EditText etTestRequested = ViewBindings.findChildViewById(rootView, id);
      if (etTestRequested == null) {
        break missingId;
      }

      id = R.id.etTestRequestedOther;
      EditText etTestRequestedOther = ViewBindings.findChildViewById(rootView, id);
      if (etTestRequestedOther == null) {
        break missingId;
      }

      id = R.id.etTuberculosisUnit;
      EditText etTuberculosisUnit = ViewBindings.findChildViewById(rootView, id);
      if (etTuberculosisUnit == null) {
        break missingId;
      }

      id = R.id.llCusBasicDetails;
      LinearLayout llCusBasicDetails = ViewBindings.findChildViewById(rootView, id);
      if (llCusBasicDetails == null) {
        break missingId;
      }

      // The id here is rbFemale while the field is radioFemale. Code that compares checked ids
      // must use R.id.rbFemale, because no radioFemale id is looked up.
      id = R.id.rbFemale;
      RadioButton radioFemale = ViewBindings.findChildViewById(rootView, id);
      if (radioFemale == null) {
        break missingId;
      }

      id = R.id.radioGender;
      RadioGroup radioGender = ViewBindings.findChildViewById(rootView, id);
      if (radioGender == null) {
        break missingId;
      }

      id = R.id.rbMale;
      RadioButton radioMale = ViewBindings.findChildViewById(rootView, id);
      if (radioMale == null) {
        break missingId;
      }

      id = R.id.rbOther;
      RadioButton radioOther = ViewBindings.findChildViewById(rootView, id);
      if (radioOther == null) {
        break missingId;
      }

      id = R.id.radioPatientType;
      RadioGroup radioPatientType = ViewBindings.findChildViewById(rootView, id);
      if (radioPatientType == null) {
        break missingId;
      }

      id = R.id.rbPreviouslyTreated;
      RadioButton radioPreviouslyTreated = ViewBindings.findChildViewById(rootView, id);
      if (radioPreviouslyTreated == null) {
        break missingId;
      }

      id = R.id.rbPrivateSector;
      RadioButton radioPrivateSector = ViewBindings.findChildViewById(rootView, id);
      if (radioPrivateSector == null) {
        break missingId;
      }

      id = R.id.rbPublicSector;
      RadioButton radioPublicSector = ViewBindings.findChildViewById(rootView, id);
      if (radioPublicSector == null) {
        break missingId;
      }

      id = R.id.radioSampleType;
      RadioGroup radioSampleType = ViewBindings.findChildViewById(rootView, id);
      if (radioSampleType == null) {
        break missingId;
      }

      // rbSputum is the only sample-type button bound; other choices in radioSampleType, if the
      // layout has any, are reached only through the group.
      id = R.id.rbSputum;
      RadioButton radioSputum = ViewBindings.findChildViewById(rootView, id);
      if (radioSputum == null) {
        break missingId;
      }

      id = R.id.radioTbCase;
      RadioGroup radioTbCase = ViewBindings.findChildViewById(rootView, id);
      if (radioTbCase == null) {
        break missingId;
      }

      // The id uses the capitalised form rbTBNew, which differs from the field radioTbNew in both
      // prefix and case.
      id = R.id.rbTBNew;
      RadioButton radioTbNew = ViewBindings.findChildViewById(rootView, id);
      if (radioTbNew == null) {
        break missingId;
      }

      id = R.id.referringFacilityOtherRow;
      LinearLayout referringFacilityOtherRow = ViewBindings.findChildViewById(rootView, id);
      if (referringFacilityOtherRow == null) {
        break missingId;
      }

      id = R.id.sampleTypeOtherRow;
      LinearLayout sampleTypeOtherRow = ViewBindings.findChildViewById(rootView, id);
      if (sampleTypeOtherRow == null) {
        break missingId;
      }

      id = R.id.specimenCollectionDateRow;
      LinearLayout specimenCollectionDateRow = ViewBindings.findChildViewById(rootView, id);
      if (specimenCollectionDateRow == null) {
        break missingId;
      }

      id = R.id.spinReferringFacility;
      Spinner spinReferringFacility = ViewBindings.findChildViewById(rootView, id);
      if (spinReferringFacility == null) {
        break missingId;
      }

      id = R.id.spinTestRequested;
      Spinner spinTestRequested = ViewBindings.findChildViewById(rootView, id);
      if (spinTestRequested == null) {
        break missingId;
      }

      id = R.id.testRequestedOtherRow;
      LinearLayout testRequestedOtherRow = ViewBindings.findChildViewById(rootView, id);
      if (testRequestedOtherRow == null) {
        break missingId;
      }

      id = R.id.toolbar_new;
      LinearLayout toolbarNew = ViewBindings.findChildViewById(rootView, id);
      if (toolbarNew == null) {
        break missingId;
      }

      id = R.id.txv_user_name;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      // Reached only when all thirty-seven child lookups returned a view; the root itself is cast
      // here, so it must be a LinearLayout.
      return new ActivityAddPatientNikshayIdBinding((LinearLayout) rootView, backButton, bookingIdText, btnSubmit, etAadhaar, etAddress, etAge, etCollectionDate, etEpisodeId, etMobile, etName, etNikshayId, etReferringFacilityOther, etSampleTypeOther, etTestRequested, etTestRequestedOther, etTuberculosisUnit, llCusBasicDetails, radioFemale, radioGender, radioMale, radioOther, radioPatientType, radioPreviouslyTreated, radioPrivateSector, radioPublicSector, radioSampleType, radioSputum, radioTbCase, radioTbNew, referringFacilityOtherRow, sampleTypeOtherRow, specimenCollectionDateRow, spinReferringFacility, spinTestRequested, testRequestedOtherRow, toolbarNew, userNameText);
    }
    // getResourceName gives the full resource name in the package:type/entry form, such as the
    // package name followed by ":id/etAge", which is clearer in a crash log than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in this exception instead of a null return, so callers of inflate() and
    // bind() never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
