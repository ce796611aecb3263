// Test/demo stand-in for the app's backend: new bookings, customers, patients, addresses and slots.
package com.tortarex.phlebo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.regex.Pattern;

/**
 * Endpoints of the booking-creation screens, working on the seeded records: "customers" (one per
 * user, with the self address), "patients" (the family members of a user), "addresses" (addresses
 * saved later), "bookings" (what the booking list shows), "packages", "slots", "states", "cities"
 * and "localities". Answers follow the app's models: FindCustomerResponse, FindCustomerAddressResponse,
 * NewBookingStateResponse, NewBookingLocalityResponse, TimeSlotResponse, NewUserCreateResponse,
 * FutureAddressAndNewCusResponse and NewBookingResponse.
 */
public final class NewBookingApi implements BackendStub.Area {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /** Most patients one booking or one family may carry. */
    private static final int MEMBER_LIMIT = 6;

    @Override
    public void register(BackendStub stub) {
        stub.register("Bookingform/searchUsers", this::searchUsers);
        stub.register("Bookingform/update_user_detail", this::updateUser);
        stub.register("Bookingform/getuserDetails", this::userDetails);
        stub.register("Bookingform/saveUserAddress", this::saveAddress);
        stub.register("Address/addAddress", this::addAddress);
        stub.register("Map_api/callAutocompleteMapAPI", this::placeSuggestions);
        stub.register("Map_api/getLocationByAddress", this::locationByAddress);
        stub.register("Bookingform/family_members", this::familyMembers);
        stub.register("phlebos_rest_api/statesList", this::states);
        stub.register("phlebos_rest_api/getCitiesByStateId", this::cities);
        stub.register("phlebos_rest_api/locality_list", this::localities);
        stub.register("Phleboapp/addNewPatientDetails", this::addPatients);
        stub.register("phlebos_rest_api/createUser", this::createUser);
        stub.register("Common_api/getConvenienceFee", this::convenienceFee);
        stub.register("Wallet_api/getUserEwallet", this::wallet);
        stub.register("corporate/Corp_shield/createUser", this::corporateUser);
        stub.register("corporate/Corp_shield/getDiseaseList", req -> list(req, "corp_diseases", "Diseases."));
        stub.register("corporate/Corp_shield/getDiseaseSymptoms", req -> list(req, "corp_symptoms", "Symptoms."));
        stub.register("corporate/Corp_shield/saveUserHealthScreeningDetails", this::saveScreening);
        stub.register("phlebos_rest_api/createCustomerSubscription", this::createSubscription);
        stub.register("phlebos_rest_api/addBooking", this::addBooking);
        stub.register("Phleboapp/checkComboPackage", this::checkComboPackage);
        stub.register("Service_api/addService", this::addService);
        stub.register("Bookingform/getBookingHistory", this::bookingHistory);
        stub.register("Phlebo_lead_api/generateTempLead", this::freezeLead);
        stub.register("phlebo_lead_api/getActiveLeads", this::activeLeads);
        stub.register("Common_api/validateEmail", this::validateEmail);
    }

    // ---------------------------------------------------------------- customers

    private Object searchUsers(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        String mobile = BackendStub.normaliseMobile(req.str("search_val"));
        if (mobile.length() != 10) return BackendStub.fail("Enter a valid 10 digit mobile number.");
        JsonObject answer;
        JsonObject customer = customerByMobile(req.stub, mobile);
        if ("task".equals(req.str("form_type"))) {
            // A screening task's search (FindTaskCustomerResponse): data is the one customer.
            if (customer == null) return BackendStub.fail("No customer with this number yet.");
            answer = BackendStub.ok("Customer found.");
            JsonObject data = customerRow(req.stub, customer);
            data.addProperty("is_gender_editable", BackendStub.isBlank(BackendStub.str(data, "gender")) ? "1" : "0");
            answer.add("data", data);
            return answer;
        }
        if (customer == null) {
            answer = BackendStub.fail("No customer with this number yet. Enter the details to create one.");
        } else {
            answer = BackendStub.ok("Customer found.");
            JsonArray list = new JsonArray();
            list.add(customerRow(req.stub, customer));
            JsonObject data = new JsonObject();
            data.add("user_list", list);
            data.addProperty("email_verification_status", emailStatus(customer));
            answer.add("data", data);
            answer.addProperty("show_patient_add_button", 1);
            // The customer's cancelled booking, which the screen offers to reactivate.
            answer.add("inActiveBookingExists", CampBookingApi.reactivatable(req.stub, BackendStub.str(customer, "user_id")));
        }
        answer.addProperty("allow_booking", true);
        JsonElement loyalty = customer == null ? null : customer.get("loyalty"); // the customer's loyalty discount (CouponsApi)
        if (loyalty != null && loyalty.isJsonObject()) {
            JsonObject info = new JsonObject();
            info.addProperty("status", true);
            info.addProperty("type", BackendStub.str(loyalty.getAsJsonObject(), "type"));
            info.add("loyalty_discount", loyalty.deepCopy());
            answer.add("loyalty_point_info", info);
        }
        JsonObject limits = new JsonObject();
        limits.addProperty("booking_member", MEMBER_LIMIT);
        limits.addProperty("add_member", MEMBER_LIMIT);
        answer.add("new_limits", limits);
        return answer;
    }

    private Object updateUser(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject customer = req.stub.find("customers", "user_id", req.str("user_id"));
        // A family member is sent under its own customer id: it is updated within its family.
        JsonObject member = customer == null ? req.stub.find("patients", "cust_id", req.str("user_id")) : null;
        if (member != null) {
            copy(req.data, "customer_name", member, "customer_name");
            copy(req.data, "customer_email", member, "customer_email");
            copy(req.data, "customer_gender", member, "customer_gender");
            copy(req.data, "customer_age", member, "customer_age");
            copy(req.data, "customer_relation", member, "relation");
            customer = req.stub.find("customers", "user_id", userIdOf(member));
        } else if (customer == null) {
            return BackendStub.fail("Customer not found.");
        }
        if (member == null) updateSelf(req, customer);
        JsonObject answer = BackendStub.ok("Customer details updated.");
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(customerRow(req.stub, customer));
        data.add("user_list", list);
        answer.add("data", data);
        return answer;
    }

    private static void updateSelf(BackendStub.Request req, JsonObject customer) {
        copy(req.data, "customer_name", customer, "name");
        copy(req.data, "customer_email", customer, "email");
        copy(req.data, "customer_gender", customer, "gender");
        copy(req.data, "customer_age", customer, "age");
        copy(req.data, "email_verification_status", customer, "email_verification_status");
        JsonObject self = selfPatient(req.stub, customer);
        if (self != null) {
            copy(req.data, "customer_name", self, "customer_name");
            copy(req.data, "customer_email", self, "customer_email");
            copy(req.data, "customer_gender", self, "customer_gender");
            copy(req.data, "customer_age", self, "customer_age");
        }
    }

    /**
     * A customer (Herbved shop): the one with this mobile, else a new customer and its "self"
     * patient. HerbvedSeperateResponse reads user_id at the top level.
     */
    private Object createUser(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        String mobile = BackendStub.normaliseMobile(req.str("customer_mobile"));
        if (mobile.length() != 10 || BackendStub.isBlank(req.str("customer_name"))) {
            return BackendStub.fail("Customer name and a 10 digit mobile number are required.");
        }
        JsonObject customer = customerByMobile(req.stub, mobile);
        if (customer == null) {
            customer = new JsonObject();
            customer.addProperty("user_id", nextUserId(req.stub));
            customer.addProperty("name", req.str("customer_name"));
            customer.addProperty("mobile", mobile);
            customer.addProperty("email", req.str("customer_email"));
            customer.addProperty("gender", req.str("customer_gender"));
            customer.addProperty("age", req.str("customer_age"));
            req.stub.table("customers").add(customer);
            JsonObject self = new JsonObject();
            self.addProperty("cust_id", String.valueOf(70000 + req.stub.table("patients").size() + 301));
            self.addProperty("user_id", BackendStub.str(customer, "user_id"));
            self.addProperty("customer_name", req.str("customer_name"));
            self.addProperty("customer_gender", req.str("customer_gender"));
            self.addProperty("customer_age", req.str("customer_age"));
            self.addProperty("customer_phone", mobile);
            self.addProperty("customer_email", req.str("customer_email"));
            self.addProperty("relation", "self");
            req.stub.table("patients").add(self);
        }
        JsonObject answer = BackendStub.ok("Customer ready.");
        answer.addProperty("user_id", BackendStub.str(customer, "user_id"));
        return answer;
    }

    /**
     * A customer subscription (FindCustomerResponse.Customer: the customer, its patients under
     * "customer" with their plans' subscription_id_fk / subscription_price, "totalamount"): kept
     * under "subscriptions", which the subscription payment reads; data.user_subscription_id.
     * The total must be the sum of the patients' plan prices; a new customer (user_id -1) is created.
     */
    private Object createSubscription(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonElement patients = req.data.get("customer");
        if (patients == null || !patients.isJsonArray() || patients.getAsJsonArray().size() == 0) return BackendStub.fail("Add at least one patient.");
        int total = 0;
        for (JsonElement e : patients.getAsJsonArray()) {
            JsonElement prices = e.getAsJsonObject().get("subscription_price");
            if (prices == null || !prices.isJsonArray() || prices.getAsJsonArray().size() == 0) return BackendStub.fail("Choose a plan for every patient.");
            total += (int) Double.parseDouble(prices.getAsJsonArray().get(0).getAsString());
        }
        if (!String.valueOf(total).equals(req.str("totalamount"))) return BackendStub.fail("The total does not match the plans (" + total + ").");
        JsonObject customer = req.stub.find("customers", "user_id", req.str("user_id"));
        if (customer == null) customer = customerByMobile(req.stub, BackendStub.normaliseMobile(req.str("contact_number")));
        if (customer == null) {
            customer = new JsonObject();
            customer.addProperty("user_id", nextUserId(req.stub));
            customer.addProperty("name", req.str("name"));
            customer.addProperty("mobile", BackendStub.normaliseMobile(req.str("contact_number")));
            customer.addProperty("email", req.str("email_address"));
            customer.addProperty("gender", req.str("gender"));
            customer.addProperty("age", req.str("age"));
            req.stub.table("customers").add(customer);
        }
        String id = "SUB" + (8000 + req.stub.table("subscriptions").size() + 1);
        JsonObject sub = new JsonObject();
        sub.addProperty("user_subscription_id", id);
        sub.addProperty("user_id", BackendStub.str(customer, "user_id"));
        sub.addProperty("total_amount", String.valueOf(total));
        sub.addProperty("paid_amount", "0");
        sub.add("customer", patients.deepCopy());
        req.stub.table("subscriptions").add(sub);
        JsonObject data = new JsonObject();
        data.addProperty("user_subscription_id", id);
        JsonObject answer = BackendStub.ok("Subscription " + id + " created.");
        answer.add("data", data);
        return answer;
    }

    private Object validateEmail(BackendStub.Request req) {
        String email = req.str("email");
        JsonObject data = new JsonObject();
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            data.addProperty("email_verification_status", "0");
            JsonObject answer = BackendStub.fail("The e-mail address " + email + " does not look valid. Continue anyway?");
            answer.add("data", data);
            return answer;
        }
        data.addProperty("email_verification_status", "1");
        JsonObject answer = BackendStub.ok("E-mail address is valid.");
        answer.add("data", data);
        return answer;
    }

    private Object familyMembers(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        String userId = req.str("user_id");
        JsonObject customer = req.stub.find("customers", "user_id", userId);
        if (customer == null) return BackendStub.fail("Customer not found.");
        // CustomerResponse: data is the list of the user's patients.
        JsonArray list = new JsonArray();
        for (JsonElement e : req.stub.table("patients")) {
            JsonObject p = e.getAsJsonObject();
            if (!userIdOf(p).equals(userId)) continue;
            JsonObject member = new JsonObject();
            member.addProperty("customer_id", BackendStub.str(p, "cust_id"));
            member.addProperty("customer_name", BackendStub.str(p, "customer_name"));
            member.addProperty("customer_age", BackendStub.str(p, "customer_age"));
            member.addProperty("customer_gender", BackendStub.str(p, "customer_gender"));
            member.addProperty("contact_number", BackendStub.str(p, "customer_phone"));
            member.addProperty("email", BackendStub.str(p, "customer_email"));
            member.addProperty("relation", BackendStub.str(p, "relation"));
            list.add(member);
        }
        JsonObject answer = BackendStub.ok("Family members.");
        answer.add("data", list);
        return answer;
    }

    // ---------------------------------------------------------------- addresses and places

    private Object userDetails(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject customer = req.stub.find("customers", "user_id", req.str("user_id"));
        if (customer == null) return BackendStub.fail("Customer not found.");
        JsonObject info = new JsonObject();
        info.addProperty("name", BackendStub.str(customer, "name"));
        info.addProperty("email_address", BackendStub.str(customer, "email"));
        info.addProperty("contact_number", BackendStub.str(customer, "mobile"));
        info.addProperty("gender", BackendStub.str(customer, "gender"));
        JsonArray addresses = new JsonArray();
        // A customer created without an address (screening, Herbved) has only the addresses saved later.
        if (!BackendStub.isBlank(BackendStub.str(customer, "address"))) addresses.add(selfAddress(req.stub, customer));
        for (JsonElement e : req.stub.table("addresses")) {
            if (userIdOf(e).equals(BackendStub.str(customer, "user_id"))) addresses.add(e.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("userInformation", info);
        data.add("address", addresses);
        JsonObject answer = BackendStub.ok("Customer details.");
        answer.add("data", data);
        return answer;
    }

    private Object saveAddress(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        String userId = req.str("user_id");
        if (BackendStub.isBlank(req.str("house_number")) || BackendStub.isBlank(req.str("city_id"))) {
            return BackendStub.fail("House number and city are required.");
        }
        JsonObject address = new JsonObject();
        String id = req.str("address_id");
        boolean isNew = BackendStub.isBlank(id) || "-1".equals(id) || "0".equals(id);
        if (isNew) {
            id = String.valueOf(80000 + req.stub.table("addresses").size() + 1);
        } else {
            JsonObject old = req.stub.find("addresses", "uaid", id);
            if (old != null) address = old;
            JsonObject customer = req.stub.find("customers", "user_id", userId);
            if (old == null && customer != null && id.equals(BackendStub.str(customer, "user_id") + "0")) {
                // The address kept on the customer record (selfAddress) is edited there.
                copy(req.data, "house_number", customer, "address");
                copy(req.data, "sub_locality", customer, "sub_locality");
                copy(req.data, "zip", customer, "pincode");
                copy(req.data, "landmark", customer, "landmark");
            }
        }
        address.addProperty("uaid", id);
        address.addProperty("user_id", userId);
        address.addProperty("house_number", req.str("house_number"));
        address.addProperty("address", req.str("house_number"));
        address.addProperty("sub_locality", req.str("sub_locality"));
        address.addProperty("landmark", req.str("landmark"));
        address.addProperty("locality_id", req.str("locality_id"));
        JsonObject locality = req.stub.find("localities", "id", req.str("locality_id"));
        address.addProperty("locality", BackendStub.str(locality, "name"));
        address.addProperty("city_id", req.str("city_id"));
        address.addProperty("city", req.str("city"));
        address.addProperty("state", req.str("state_id"));
        JsonObject state = req.stub.find("states", "id", req.str("state_id"));
        address.addProperty("state_name", BackendStub.str(state, "name"));
        address.addProperty("pincode", req.str("zip"));
        address.addProperty("lat", req.str("latitude"));
        address.addProperty("long", req.str("longitude"));
        if (isNew) req.stub.table("addresses").add(address);
        JsonObject data = new JsonObject();
        data.addProperty("address_id", id);
        JsonObject answer = BackendStub.ok("Address saved.");
        answer.add("data", data);
        return answer;
    }

    /** A new address of a known customer (PersonAddressFragment): kept with the saved addresses. */
    private Object addAddress(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        if (req.stub.find("customers", "user_id", req.str("user_id")) == null) return BackendStub.fail("Customer not found.");
        if (BackendStub.isBlank(req.str("locality_id")) || BackendStub.isBlank(req.str("zip"))) return BackendStub.fail("Locality and pincode are required.");
        req.data.remove("address_id");
        return saveAddress(req);
    }

    /**
     * Place suggestions (Google autocomplete shape under data: predictions of description and
     * place_id): the typed text in each seeded locality, the locality nearest loc_lat/loc_long first.
     */
    private Object placeSuggestions(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        String text = req.str("input_key");
        if (BackendStub.isBlank(text)) return BackendStub.fail("Type a place to search.");
        java.util.List<JsonObject> places = new java.util.ArrayList<>();
        for (JsonElement e : req.stub.table("localities")) places.add(e.getAsJsonObject());
        double[] near = point(req.str("loc_lat"), req.str("loc_long"));
        if (near != null) places.sort(java.util.Comparator.comparingDouble(l -> squaredDistance(near, point(BackendStub.str(l, "latitude"), BackendStub.str(l, "longitude")))));
        JsonArray predictions = new JsonArray();
        for (JsonObject l : places) {
            JsonObject city = req.stub.find("cities", "id", BackendStub.str(l, "city_id"));
            JsonObject p = new JsonObject();
            p.addProperty("description", text.trim() + ", " + BackendStub.str(l, "name") + ", " + BackendStub.str(city, "name"));
            p.addProperty("place_id", BackendStub.str(l, "id") + ":" + text.trim());
            predictions.add(p);
        }
        return placesAnswer(predictions);
    }

    /** Google's autocomplete shape under data: the predictions and their status. */
    static JsonObject placesAnswer(JsonArray predictions) {
        JsonObject data = new JsonObject();
        data.add("predictions", predictions);
        data.addProperty("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
        JsonObject answer = BackendStub.ok("Places.");
        answer.add("data", data);
        return answer;
    }

    /** Geocoding of an address text: the point of the seeded locality it names, else no result. */
    private Object locationByAddress(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        String text = String.valueOf(req.str("input_key")).toLowerCase(java.util.Locale.ROOT);
        JsonArray results = new JsonArray();
        for (JsonElement e : req.stub.table("localities")) {
            JsonObject l = e.getAsJsonObject();
            if (!text.contains(String.valueOf(BackendStub.str(l, "name")).toLowerCase(java.util.Locale.ROOT))) continue;
            JsonObject location = new JsonObject();
            location.addProperty("lat", BackendStub.str(l, "latitude"));
            location.addProperty("lng", BackendStub.str(l, "longitude"));
            JsonObject geometry = new JsonObject();
            geometry.add("location", location);
            JsonObject result = new JsonObject();
            result.addProperty("formatted_address", req.str("input_key"));
            result.add("geometry", geometry);
            results.add(result);
            break;
        }
        JsonObject data = new JsonObject();
        data.add("results", results);
        JsonObject answer = BackendStub.ok(results.size() == 0 ? "No location found." : "Location found.");
        answer.add("data", data);
        return answer;
    }

    private static double[] point(String lat, String lng) {
        try {
            return new double[]{Double.parseDouble(lat), Double.parseDouble(lng)};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double squaredDistance(double[] a, double[] b) {
        return b == null ? Double.MAX_VALUE : (a[0] - b[0]) * (a[0] - b[0]) + (a[1] - b[1]) * (a[1] - b[1]);
    }

    private Object states(BackendStub.Request req) {
        JsonArray list = new JsonArray();
        for (JsonElement e : req.stub.table("states")) list.add(e.deepCopy());
        JsonObject answer = BackendStub.ok("States.");
        answer.add("data", list);
        return answer;
    }

    private Object cities(BackendStub.Request req) {
        String stateId = req.str("state_id");
        JsonArray list = new JsonArray();
        for (JsonElement e : req.stub.table("cities")) {
            if (stateId != null && stateId.equals(BackendStub.str(e.getAsJsonObject(), "state_id"))) list.add(e.deepCopy());
        }
        JsonObject answer = list.size() == 0 ? BackendStub.fail("No cities for this state.") : BackendStub.ok("Cities.");
        answer.add("data", list);
        return answer;
    }

    private Object localities(BackendStub.Request req) {
        String cityId = req.str("city_id");
        JsonArray list = new JsonArray();
        for (JsonElement e : req.stub.table("localities")) {
            if (cityId != null && cityId.equals(BackendStub.str(e.getAsJsonObject(), "city_id"))) list.add(e.deepCopy());
        }
        JsonObject answer = BackendStub.ok(list.size() == 0 ? "No localities for this city." : "Localities.");
        answer.add("data", list);
        return answer;
    }

    // ---------------------------------------------------------------- corporate screening

    /**
     * A member of a corporate screening task (FindTaskCustomerResponse: data is the customer): the
     * customer with this mobile, else a new one; a member given a family head (family_head, the
     * head's user id) is kept under "patients" of that customer with its relation.
     */
    private Object corporateUser(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        if (BackendStub.isBlank(req.str("customer_name")) || BackendStub.isBlank(req.str("customer_age"))) return BackendStub.fail("Name and age are required.");
        String mobile = BackendStub.normaliseMobile(req.str("customer_mobile"));
        JsonObject customer = mobile.isEmpty() ? null : customerByMobile(req.stub, mobile);
        if (customer == null) {
            customer = new JsonObject();
            customer.addProperty("user_id", nextUserId(req.stub));
            customer.addProperty("name", req.str("customer_name"));
            customer.addProperty("mobile", mobile);
            customer.addProperty("gender", req.str("customer_gender"));
            customer.addProperty("age", req.str("customer_age"));
            customer.addProperty("task_id", req.str("task_id"));
            req.stub.table("customers").add(customer);
        }
        if (req.stub.find("customers", "user_id", req.str("family_head")) != null) {
            JsonObject member = new JsonObject();
            member.addProperty("cust_id", String.valueOf(70000 + req.stub.table("patients").size() + 301));
            member.addProperty("user_id", req.str("family_head"));
            member.addProperty("customer_name", req.str("customer_name"));
            member.addProperty("customer_gender", req.str("customer_gender"));
            member.addProperty("customer_age", req.str("customer_age"));
            member.addProperty("customer_phone", mobile);
            member.addProperty("relation", req.str("customer_relation"));
            req.stub.table("patients").add(member);
        }
        JsonObject data = new JsonObject();
        data.addProperty("user_id", BackendStub.str(customer, "user_id"));
        data.addProperty("name", BackendStub.str(customer, "name"));
        data.addProperty("contact_number", BackendStub.str(customer, "mobile"));
        data.addProperty("gender", BackendStub.str(customer, "gender"));
        data.addProperty("age", BackendStub.str(customer, "age"));
        JsonObject answer = BackendStub.ok("Member saved.");
        answer.add("data", data);
        return answer;
    }

    private Object list(BackendStub.Request req, String table, String message) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject answer = BackendStub.ok(message);
        answer.add("data", req.stub.table(table).deepCopy());
        return answer;
    }

    /** The screening answers of a known member, kept under "screenings" (one per user and task) and counted on the task. */
    private Object saveScreening(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        if (req.stub.find("customers", "user_id", req.str("user_id")) == null) return BackendStub.fail("Customer not found.");
        if (BackendStub.isBlank(req.str("temperature")) || BackendStub.isBlank(req.str("oxygen_range"))) return BackendStub.fail("Temperature and SpO2 are required.");
        JsonArray screenings = req.stub.table("screenings");
        for (int i = 0; i < screenings.size(); i++) {
            JsonObject old = screenings.get(i).getAsJsonObject();
            if (req.str("user_id").equals(BackendStub.str(old, "user_id")) && String.valueOf(req.str("task_id")).equals(String.valueOf(BackendStub.str(old, "task_id")))) {
                screenings.remove(i);
                break;
            }
        }
        screenings.add(req.data.deepCopy());
        // The task counts its screened members (no_of_patients_screened, screened_user_details): the
        // task card then opens the form for the next member and refuses one already screened.
        JsonObject task = req.stub.find("screening_tasks", "task_id", req.str("task_id"));
        if (task != null) {
            JsonArray screened = task.getAsJsonArray("screened_user_details");
            boolean known = false;
            for (JsonElement e : screened) known |= req.str("user_id").equals(userIdOf(e));
            if (!known) {
                JsonObject member = new JsonObject();
                member.addProperty("user_id", req.str("user_id"));
                screened.add(member);
            }
            task.addProperty("no_of_patients_screened", String.valueOf(screened.size()));
        }
        JsonObject answer = BackendStub.ok("Screening saved.");
        answer.add("data", new JsonArray());
        return answer;
    }

    // ---------------------------------------------------------------- price summary

    /**
     * No visit fee on a new booking; a doctor partner's booking (channel_user of a seeded channel
     * partner whose b2b_user_type is "doctor") may be prepaid (partner_config.display_payment_gateway "1").
     */
    private Object convenienceFee(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject data = new JsonObject();
        data.addProperty("convenience_fee", "0");
        data.addProperty("donation_amount", "0");
        data.addProperty("apply_donation_amount", "no");
        JsonObject hardCopy = new JsonObject();
        hardCopy.addProperty("disable_hard_copy", "0");
        data.add("hard_copy_config", hardCopy);
        JsonObject partner = req.stub.find("channel_partners", "b2b_user_id", req.str("channel_user"));
        JsonObject config = new JsonObject();
        config.addProperty("display_payment_gateway", partner != null && "doctor".equals(BackendStub.str(partner, "b2b_user_type")) ? "1" : "0");
        data.add("partner_config", config);
        JsonObject answer = BackendStub.ok("Convenience fee.");
        answer.add("data", data);
        return answer;
    }

    /** The customer's promo wallet: the seeded "wallet" points of the customer (none by default), and how much of order_price it may pay. */
    private Object wallet(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject customer = req.stub.find("customers", "user_id", req.str("user_id"));
        JsonObject data = new JsonObject();
        data.addProperty("walletPoint", firstNonBlank(BackendStub.str(customer, "wallet"), "0"));
        data.addProperty("maxUsablePoints", String.valueOf(CouponsApi.maxUsable(req.stub, PaymentsApi.toInt(req.str("order_price")))));
        data.addProperty("maxUsablePointsPercantage", String.valueOf(PaymentsApi.toInt(BackendStub.str(req.stub.value("site_settings").getAsJsonObject(), "promo_cash_max_percentage"))));
        JsonObject answer = BackendStub.ok("Wallet.");
        answer.add("data", data);
        return answer;
    }

    // ---------------------------------------------------------------- patients and bookings

    /**
     * Creates the customer when user_id is "-1" or unknown (from the customer_* fields), then each
     * patient of customers / customer_mapping / patients whose customer_id is empty, "0" or "-1".
     * patient_data returns every created patient with its new customer_id and the random_id the
     * app sent.
     */
    private Object addPatients(BackendStub.Request req) {
        JsonObject phlebo = req.user();
        if (phlebo == null) return BackendStub.notLoggedIn();
        BackendStub stub = req.stub;
        String userId = req.str("user_id");
        JsonObject customer = stub.find("customers", "user_id", userId);
        if (customer == null) {
            String mobile = BackendStub.normaliseMobile(req.str("customer_mobile"));
            customer = customerByMobile(stub, mobile);
            if (customer == null) {
                if (mobile.length() != 10 || BackendStub.isBlank(req.str("customer_name"))) {
                    return BackendStub.fail("Customer name and a 10 digit mobile number are required.");
                }
                customer = new JsonObject();
                customer.addProperty("user_id", nextUserId(stub));
                customer.addProperty("name", req.str("customer_name"));
                customer.addProperty("mobile", mobile);
                customer.addProperty("email", req.str("customer_email"));
                customer.addProperty("gender", req.str("customer_gender"));
                customer.addProperty("age", req.str("customer_age"));
                stub.table("customers").add(customer);
            }
        }
        userId = BackendStub.str(customer, "user_id");
        JsonArray created = new JsonArray();
        for (String key : new String[]{"customers", "customer_mapping", "patients"}) {
            JsonElement list = req.data.get(key);
            if (list == null || !list.isJsonArray()) continue;
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                String id = BackendStub.str(p, "customer_id");
                if (!BackendStub.isBlank(id) && !"0".equals(id) && !"-1".equals(id)) continue;
                if (patientsOf(stub, userId) >= MEMBER_LIMIT) return BackendStub.fail("A customer can have at most " + MEMBER_LIMIT + " family members.");
                JsonObject patient = new JsonObject();
                String newId = String.valueOf(70000 + stub.table("patients").size() + 301);
                patient.addProperty("cust_id", newId);
                patient.addProperty("user_id", userId);
                patient.addProperty("customer_name", BackendStub.str(p, "customer_name"));
                patient.addProperty("customer_gender", BackendStub.str(p, "customer_gender"));
                patient.addProperty("customer_age", BackendStub.str(p, "customer_age"));
                patient.addProperty("customer_phone", BackendStub.str(customer, "mobile"));
                patient.addProperty("customer_email", BackendStub.str(p, "customer_email"));
                patient.addProperty("relation", BackendStub.str(p, "customer_relation"));
                stub.table("patients").add(patient);
                JsonObject back = p.deepCopy();
                back.addProperty("customer_id", newId);
                created.add(back);
            }
        }
        JsonObject answer = BackendStub.ok(created.size() == 0 ? "Nothing to add." : created.size() + " patient(s) added.");
        JsonObject data = new JsonObject();
        data.addProperty("user_id", userId);
        data.add("patient_data", created);
        answer.add("data", data);
        return answer;
    }

    /**
     * Books the patients of the request for the slot: each patient's packages become orders at the
     * seeded price, the booking is assigned to the calling phlebotomist on sample_date and appears
     * in the booking list. The order price sent must match the packages' sum; the price step's offers
     * (coupon, promo cash, loyalty, hard copy, plan: CouponsApi.applyOffers) make its bill.
     */
    private Object addBooking(BackendStub.Request req) {
        JsonObject phlebo = req.user();
        if (phlebo == null) return BackendStub.notLoggedIn();
        BackendStub stub = req.stub;
        JsonObject customer = stub.find("customers", "user_id", req.str("user_id"));
        if (customer == null) return BackendStub.fail("Customer not found.");
        String slotId = String.valueOf(req.str("time_slot_id"));
        // getMySlots names a slot "<date>_<time_zone_id>"
        JsonObject slot = stub.find("slots", "time_zone_id", slotId.substring(slotId.lastIndexOf('_') + 1));
        if (slot == null) return BackendStub.fail("Choose a time slot.");
        JsonElement patients = req.data.get("patient");
        if (patients == null || !patients.isJsonArray() || patients.getAsJsonArray().size() == 0) {
            return BackendStub.fail("Add at least one patient.");
        }
        String bookingId = "BK" + (240100 + stub.table("bookings").size() + 1);
        JsonArray customers = new JsonArray();
        int total = 0;
        int orderNo = 0;
        for (JsonElement e : patients.getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            JsonArray orders = new JsonArray();
            int customerTotal = 0;
            for (String packageId : packageIds(p)) {
                // The add-patient form names a package as the search does ("package_502").
                JsonObject pack = PackagesApi.packageOf(stub, packageId);
                if (pack == null) return BackendStub.fail("Unknown package " + packageId + ".");
                int price = Integer.parseInt(BackendStub.str(pack, "package_price"));
                JsonObject order = new JsonObject();
                order.addProperty("order_id", "OD" + (900100 + stub.table("bookings").size() * 10 + (++orderNo)));
                order.addProperty("package_id", BackendStub.str(pack, "package_id"));
                order.addProperty("package_name", BackendStub.str(pack, "package_name"));
                order.addProperty("package_price", String.valueOf(price));
                order.addProperty("order_status", "assigned");
                order.addProperty("type_of_order", "package");
                order.addProperty("booking_id", bookingId);
                order.addProperty("payment_type", "cash");
                order.addProperty("gross_amount", String.valueOf(price));
                order.addProperty("amount_to_collect", String.valueOf(price));
                order.addProperty("discount_amount", "0");
                orders.add(order);
                customerTotal += price;
            }
            if (orders.size() == 0) return BackendStub.fail("Select a package for " + BackendStub.str(p, "customer_name") + ".");
            JsonObject c = new JsonObject();
            c.addProperty("cust_id", BackendStub.str(p, "customer_id"));
            c.addProperty("customer_name", BackendStub.str(p, "customer_name"));
            c.addProperty("customer_phone", BackendStub.str(customer, "mobile"));
            c.addProperty("customer_email", BackendStub.str(customer, "email"));
            c.addProperty("customer_gender", BackendStub.str(p, "customer_gender"));
            c.addProperty("customer_age", BackendStub.str(p, "customer_age"));
            c.addProperty("booking_id", bookingId);
            c.addProperty("order_status", "assigned");
            c.addProperty("total_orders", orders.size());
            c.addProperty("total_cust_amount", String.valueOf(customerTotal));
            c.add("order_details", orders);
            customers.add(c);
            total += customerTotal;
        }
        String sent = req.str("order_price");
        if (!BackendStub.isBlank(sent) && (int) Double.parseDouble(sent) != total) {
            return BackendStub.fail("The order price " + sent + " does not match the packages (" + total + ").");
        }
        JsonObject booking = new JsonObject();
        booking.addProperty("booking_id", bookingId);
        booking.addProperty("assigned_phlebo_id", BackendStub.str(phlebo, "sid"));
        booking.addProperty("user_id", BackendStub.str(customer, "user_id"));
        String date = req.str("sample_date");
        booking.addProperty("order_date", BackendStub.isBlank(date) ? LocalDate.now().toString() : date);
        booking.addProperty("time_zone_id", BackendStub.str(slot, "time_zone_id"));
        booking.addProperty("collection_time", BackendStub.str(slot, "collection_time"));
        booking.addProperty("collection_end_time", BackendStub.str(slot, "collection_end_time"));
        booking.addProperty("booking_status", "assigned");
        booking.addProperty("billing_cust_name", BackendStub.str(customer, "name"));
        booking.addProperty("billing_cust_tel", BackendStub.str(customer, "mobile"));
        booking.addProperty("billing_cust_email", BackendStub.str(customer, "email"));
        String house = firstNonBlank(req.str("house_number"), BackendStub.str(customer, "address"));
        String sub = firstNonBlank(req.str("sub_locality"), BackendStub.str(customer, "sub_locality"));
        booking.addProperty("billing_address", house + ", " + sub);
        booking.addProperty("billing_cust_address", house);
        booking.addProperty("sub_locality", sub);
        booking.addProperty("locality", sub);
        booking.addProperty("billing_cust_city", firstNonBlank(req.str("city"), BackendStub.str(customer, "city")));
        booking.addProperty("billing_cust_state", BackendStub.str(customer, "state"));
        booking.addProperty("lat", firstNonBlank(req.str("lat"), BackendStub.str(customer, "lat")));
        booking.addProperty("long", firstNonBlank(req.str("long"), BackendStub.str(customer, "long")));
        booking.addProperty("phlebo_mobile", BackendStub.str(phlebo, "contact_first"));
        booking.addProperty("total_package_amount", String.valueOf(total));
        booking.addProperty("discount", "0");
        booking.addProperty("total_amount", String.valueOf(total));
        booking.addProperty("paid_amount", "0");
        booking.addProperty("amount_collected", "0");
        booking.addProperty("hard_copy", firstNonBlank(req.str("hard_copy"), "0"));
        booking.addProperty("payment_option", firstNonBlank(req.str("payment_option"), ""));
        booking.addProperty("convenience_fee", "0");
        booking.add("customer_details", customers);
        JsonObject refused = CouponsApi.applyOffers(req, customer, booking); // coupon, promo cash, loyalty, hard copy, plan
        if (refused != null) return refused;
        stub.table("bookings").add(booking);

        JsonObject data = new JsonObject();
        data.addProperty("booking_id", bookingId);
        data.addProperty("booking_tat", "24");
        data.addProperty("order_price", String.valueOf(total));
        JsonObject answer = BackendStub.ok("Booking " + bookingId + " created.");
        answer.add("data", data);
        return answer;
    }

    /**
     * The couple/combo check before pricing (CancellationReasons): status true with a message
     * stops the booking, when a package meant for one gender (packageForgender M/F) is booked for
     * a patient of the other; status false lets it go on.
     */
    private Object checkComboPackage(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonElement patients = req.data.get("patient");
        if (patients != null && patients.isJsonArray()) {
            for (JsonElement e : patients.getAsJsonArray()) {
                JsonObject patient = req.stub.find("patients", "cust_id", BackendStub.str(e.getAsJsonObject(), "customer_id"));
                JsonElement packs = e.getAsJsonObject().get("patientPackages");
                if (patient == null || packs == null || !packs.isJsonArray()) continue;
                for (JsonElement pe : packs.getAsJsonArray()) {
                    String forGender = BackendStub.str(pe.getAsJsonObject(), "packageForgender");
                    if (!BackendStub.isBlank(forGender) && !forGender.equalsIgnoreCase(BackendStub.str(patient, "customer_gender"))) {
                        JsonObject answer = BackendStub.ok(BackendStub.str(pe.getAsJsonObject(), "packageName") + " is not for " + BackendStub.str(patient, "customer_name") + ".");
                        answer.add("data", new JsonArray());
                        return answer;
                    }
                }
            }
        }
        JsonObject answer = BackendStub.fail("No combo package conflict.");
        answer.add("data", new JsonArray());
        return answer;
    }

    /** A service-only order (no samples): recorded under "services" and answered with its id. */
    private Object addService(BackendStub.Request req) {
        JsonObject phlebo = req.user();
        if (phlebo == null) return BackendStub.notLoggedIn();
        JsonObject customer = req.stub.find("customers", "user_id", req.str("user_id"));
        if (customer == null) return BackendStub.fail("Customer not found.");
        String serviceId = "SV" + (510000 + req.stub.table("services").size() + 1);
        JsonObject service = new JsonObject();
        service.addProperty("sid", BackendStub.str(phlebo, "sid"));
        service.addProperty("service_booking_id", serviceId);
        service.addProperty("service_booking_auto_id", String.valueOf(req.stub.table("services").size() + 1));
        service.addProperty("service_date", firstNonBlank(req.str("sample_date"), LocalDate.now().toString()));
        service.addProperty("user_id", BackendStub.str(customer, "user_id"));
        service.addProperty("customer_name", BackendStub.str(customer, "name"));
        service.addProperty("contact_number", BackendStub.str(customer, "mobile"));
        service.addProperty("email_address", BackendStub.str(customer, "email"));
        service.addProperty("order_price", req.str("order_price"));
        service.addProperty("service_paid_amount", "0");
        service.addProperty("payment_status", "pending");
        service.addProperty("service_status", "assigned");
        req.stub.table("services").add(service);
        JsonObject data = new JsonObject();
        data.addProperty("service_auto_id", String.valueOf(req.stub.table("services").size()));
        data.addProperty("service_booking_id", serviceId);
        data.addProperty("order_price", req.str("order_price"));
        JsonObject answer = BackendStub.ok("Service order " + serviceId + " created.");
        answer.add("data", data);
        return answer;
    }

    /**
     * The customer's bookings, newest first, in BookingHistoryResponse's shape (field-named keys):
     * amounts, payment and the patients with the names of their tests.
     */
    private Object bookingHistory(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        String userId = req.str("user_id");
        JsonArray list = new JsonArray();
        for (JsonElement e : req.stub.table("bookings")) {
            JsonObject b = e.getAsJsonObject();
            if (userId == null || !userId.equals(BackendStub.str(b, "user_id"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("booking_id", BackendStub.str(b, "booking_id"));
            row.addProperty("sample_collection_time", BackendStub.str(b, "order_date") + " " + BackendStub.str(b, "collection_time"));
            row.addProperty("order_price", BackendStub.str(b, "total_amount"));
            row.addProperty("paid_amount", firstNonBlank(BackendStub.str(b, "paid_amount"), "0"));
            row.addProperty("discount", firstNonBlank(BackendStub.str(b, "discount"), "0"));
            row.addProperty("add_on", "0");
            row.addProperty("channel_user", "0");
            row.addProperty("booked_from", "phlebo_app");
            JsonArray patients = new JsonArray();
            JsonElement details = b.get("customer_details");
            if (details != null && details.isJsonArray()) {
                for (JsonElement ce : details.getAsJsonArray()) {
                    JsonObject c = ce.getAsJsonObject();
                    JsonObject patient = new JsonObject();
                    patient.addProperty("cust_name", BackendStub.str(c, "customer_name"));
                    patient.addProperty("age", BackendStub.str(c, "customer_age"));
                    patient.addProperty("gender", BackendStub.str(c, "customer_gender"));
                    JsonArray tests = new JsonArray();
                    JsonElement orders = c.get("order_details");
                    if (orders != null && orders.isJsonArray()) {
                        for (JsonElement oe : orders.getAsJsonArray()) tests.add(BackendStub.str(oe.getAsJsonObject(), "package_name"));
                    }
                    patient.add("testList", tests);
                    patients.add(patient);
                }
            }
            row.add("custList", patients);
            list.add(row);
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) newestFirst.add(list.get(i));
        JsonObject answer = BackendStub.ok(list.size() == 0 ? "No bookings yet." : "Booking history.");
        answer.add("data", newestFirst);
        return answer;
    }

    // ---------------------------------------------------------------- leads

    /** Hours a frozen lead stays reserved for the phlebotomist who froze it. */
    private static final int LEAD_FREEZE_HOURS = 48;

    /**
     * Freezes a prospective customer (name + mobile) for the calling phlebotomist: refused when the
     * number already belongs to a customer or is frozen by someone and not yet expired.
     */
    private Object freezeLead(BackendStub.Request req) {
        JsonObject phlebo = req.user();
        if (phlebo == null) return BackendStub.notLoggedIn();
        String mobile = BackendStub.normaliseMobile(req.str("contact_number"));
        if (mobile.length() != 10 || BackendStub.isBlank(req.str("name"))) return BackendStub.fail("Name and a 10 digit mobile number are required.");
        if (customerByMobile(req.stub, mobile) != null) return BackendStub.fail("This number is already a customer.");
        java.time.LocalDateTime now = java.time.LocalDateTime.now().withNano(0);
        for (JsonElement e : req.stub.table("leads")) {
            JsonObject lead = e.getAsJsonObject();
            if (mobile.equals(BackendStub.str(lead, "contact_number"))
                    && java.time.LocalDateTime.parse(BackendStub.str(lead, "lead_freeze_end_time").replace(' ', 'T')).isAfter(now)) {
                return BackendStub.fail("This number is already frozen as a lead.");
            }
        }
        JsonObject lead = new JsonObject();
        lead.addProperty("id", String.valueOf(9000 + req.stub.table("leads").size() + 1));
        lead.addProperty("phlebo_id", BackendStub.str(phlebo, "sid"));
        lead.addProperty("name", req.str("name"));
        lead.addProperty("contact_number", mobile);
        lead.addProperty("lead_source", firstNonBlank(req.str("lead_source"), "phlebo_app"));
        lead.addProperty("created_on", now.toString().replace('T', ' '));
        lead.addProperty("lead_freeze_end_time", now.plusHours(LEAD_FREEZE_HOURS).toString().replace('T', ' '));
        req.stub.table("leads").add(lead);
        return BackendStub.ok("Lead frozen for " + LEAD_FREEZE_HOURS + " hours.");
    }

    /** The calling phlebotomist's leads that are still frozen. */
    private Object activeLeads(BackendStub.Request req) {
        JsonObject phlebo = req.user();
        if (phlebo == null) return BackendStub.notLoggedIn();
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        JsonArray list = new JsonArray();
        for (JsonElement e : req.stub.table("leads")) {
            JsonObject lead = e.getAsJsonObject();
            if (BackendStub.str(phlebo, "sid").equals(BackendStub.str(lead, "phlebo_id"))
                    && java.time.LocalDateTime.parse(BackendStub.str(lead, "lead_freeze_end_time").replace(' ', 'T')).isAfter(now)) {
                list.add(lead.deepCopy());
            }
        }
        JsonObject answer = BackendStub.ok(list.size() == 0 ? "No active leads." : "Active leads.");
        answer.add("data", list);
        return answer;
    }

    // ---------------------------------------------------------------- helpers

    /**
     * The patient's package ids: every package of its patientPackages, else "package_id" (comma
     * separated; the app keeps only its last pick there).
     */
    private static java.util.List<String> packageIds(JsonObject patient) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        JsonElement packs = patient.get("patientPackages");
        if (packs != null && packs.isJsonArray()) {
            for (JsonElement pe : packs.getAsJsonArray()) {
                String id = firstNonBlank(BackendStub.str(pe.getAsJsonObject(), "packageId"), BackendStub.str(pe.getAsJsonObject(), "package_id"));
                if (!BackendStub.isBlank(id)) ids.add(id);
            }
            if (!ids.isEmpty()) return ids;
        }
        String joined = BackendStub.str(patient, "package_id");
        if (!BackendStub.isBlank(joined)) {
            for (String id : joined.split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        return ids;
    }

    private static JsonObject customerByMobile(BackendStub stub, String mobile) {
        for (JsonElement e : stub.table("customers")) {
            JsonObject c = e.getAsJsonObject();
            if (BackendStub.normaliseMobile(BackendStub.str(c, "mobile")).equals(mobile)) return c;
        }
        return null;
    }

    private static JsonObject selfPatient(BackendStub stub, JsonObject customer) {
        for (JsonElement e : stub.table("patients")) {
            JsonObject p = e.getAsJsonObject();
            if (userIdOf(p).equals(BackendStub.str(customer, "user_id")) && "self".equalsIgnoreCase(BackendStub.str(p, "relation"))) {
                return p;
            }
        }
        return null;
    }

    private static int patientsOf(BackendStub stub, String userId) {
        int n = 0;
        for (JsonElement e : stub.table("patients")) if (userIdOf(e).equals(userId)) n++;
        return n;
    }

    private static String userIdOf(JsonElement e) {
        String id = BackendStub.str(e.getAsJsonObject(), "user_id");
        return id == null ? "" : id;
    }

    /** One entry of user_list (FindCustomerResponse.Customer) with the family under "customer". */
    /** A user id no customer or booking holds yet: one above the highest. */
    private static String nextUserId(BackendStub stub) {
        int max = 30010;
        for (String table : new String[]{"customers", "bookings"}) {
            for (JsonElement e : stub.table(table)) {
                String id = BackendStub.str(e.getAsJsonObject(), "user_id");
                if (id != null && id.matches("[0-9]+")) max = Math.max(max, Integer.parseInt(id));
            }
        }
        return String.valueOf(max + 1);
    }

    private static JsonObject customerRow(BackendStub stub, JsonObject customer) {
        JsonObject self = selfPatient(stub, customer);
        JsonObject row = new JsonObject();
        row.addProperty("user_id", BackendStub.str(customer, "user_id"));
        row.addProperty("name", BackendStub.str(customer, "name"));
        row.addProperty("email_address", BackendStub.str(customer, "email"));
        row.addProperty("contact_number", BackendStub.str(customer, "mobile"));
        row.addProperty("gender", firstNonBlank(BackendStub.str(customer, "gender"), BackendStub.str(self, "customer_gender")));
        row.addProperty("age", firstNonBlank(BackendStub.str(customer, "age"), BackendStub.str(self, "customer_age")));
        row.addProperty("email_verification_status", emailStatus(customer));
        JsonArray family = new JsonArray();
        for (JsonElement e : stub.table("patients")) {
            JsonObject p = e.getAsJsonObject();
            if (!userIdOf(p).equals(BackendStub.str(customer, "user_id"))) continue;
            JsonObject member = new JsonObject();
            member.addProperty("customer_id", BackendStub.str(p, "cust_id"));
            member.addProperty("customer_name", BackendStub.str(p, "customer_name"));
            member.addProperty("customer_gender", BackendStub.str(p, "customer_gender"));
            member.addProperty("customer_age", BackendStub.str(p, "customer_age"));
            member.addProperty("customer_mobile", BackendStub.str(p, "customer_phone"));
            member.addProperty("customer_email", BackendStub.str(p, "customer_email"));
            member.addProperty("customer_relation", BackendStub.str(p, "relation"));
            family.add(member);
        }
        row.add("customer", family);
        return row;
    }

    /** The address kept on the customer record, as an AddressInfo with id "<user_id>0". */
    private static JsonObject selfAddress(BackendStub stub, JsonObject customer) {
        JsonObject a = new JsonObject();
        a.addProperty("uaid", BackendStub.str(customer, "user_id") + "0");
        a.addProperty("user_id", BackendStub.str(customer, "user_id"));
        a.addProperty("name", BackendStub.str(customer, "name"));
        a.addProperty("phone_number", BackendStub.str(customer, "mobile"));
        a.addProperty("house_number", BackendStub.str(customer, "address"));
        a.addProperty("address", BackendStub.str(customer, "address"));
        a.addProperty("sub_locality", BackendStub.str(customer, "sub_locality"));
        a.addProperty("landmark", firstNonBlank(BackendStub.str(customer, "landmark"), ""));
        JsonObject locality = stub.find("localities", "name", BackendStub.str(customer, "sub_locality"));
        a.addProperty("locality_id", BackendStub.str(locality, "id"));
        a.addProperty("locality", BackendStub.str(customer, "sub_locality"));
        JsonObject city = stub.find("cities", "name", BackendStub.str(customer, "city"));
        a.addProperty("city", BackendStub.str(customer, "city"));
        a.addProperty("city_id", BackendStub.str(city, "id"));
        JsonObject state = stub.find("states", "name", BackendStub.str(customer, "state"));
        a.addProperty("state", BackendStub.str(state, "id"));
        a.addProperty("state_name", BackendStub.str(customer, "state"));
        a.addProperty("pincode", BackendStub.str(customer, "pincode"));
        a.addProperty("lat", BackendStub.str(customer, "lat"));
        a.addProperty("long", BackendStub.str(customer, "long"));
        a.addProperty("default_status", "1");
        return a;
    }

    private static String emailStatus(JsonObject customer) {
        String s = BackendStub.str(customer, "email_verification_status");
        return s == null ? (BackendStub.isBlank(BackendStub.str(customer, "email")) ? "0" : "1") : s;
    }

    private static void copy(JsonObject from, String fromKey, JsonObject to, String toKey) {
        String v = BackendStub.str(from, fromKey);
        if (v != null) to.addProperty(toKey, v);
    }

    private static String firstNonBlank(String a, String b) {
        return BackendStub.isBlank(a) ? b : a;
    }
}
