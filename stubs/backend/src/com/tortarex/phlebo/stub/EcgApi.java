// Test/demo stand-in for the app's backend: the ECG processor (an outside service whose address is the app's
// ECG processor setting) and the app's own ECG result store.
package com.tortarex.phlebo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * v2/spandan/ecg-processor reads the Base64 sample lists of the leads (comma-separated values, SAMPLE_RATE a
 * second, as the ECG device records them) and measures the rhythm strip (lead II): R peaks give the RR interval and
 * heart rate; around each R peak the QRS width, the P wave before it (PR) and the T wave after it (QT) are measured,
 * and QTc = QT / sqrt(RR). A TWELVE_LEAD request needs all eight leads (a flat one is reported as an anomaly) and is
 * answered as sunflox.EcgProcessorResponse; LEAD_TWO as sunflox.EcgProcessorLead2Response.
 * ecg/saveEcgData keeps the result in "ecg_results" and marks the booking's customer as having done that ECG.
 */
public final class EcgApi implements BackendStub.Area {
    private static final int SAMPLE_RATE = 100;
    private static final String[] TWELVE = {"v1_data", "v2_data", "v3_data", "v4_data", "v5_data", "v6_data",
            "lead1_data", "lead2_data"};

    @Override
    public void register(BackendStub stub) {
        stub.register("v2/spandan/ecg-processor", this::process);
        stub.register("ecg/saveEcgData", this::save);
    }

    private Object process(BackendStub.Request req) {
        boolean twelve = "TWELVE_LEAD".equals(req.str("processor_type"));
        if (!twelve && !"LEAD_TWO".equals(req.str("processor_type"))) return refuse("Unknown processor_type.");
        List<String> flat = new ArrayList<>();
        for (String key : twelve ? TWELVE : new String[]{"lead2_data"}) {
            double[] lead = samples(req.str(key));
            if (lead == null) return refuse("Missing or unreadable " + key + ".");
            if (peaks(lead).size() < 2) flat.add(key.replace("_data", "").toUpperCase());
        }
        double[] strip = samples(req.str("lead2_data"));
        List<Integer> r = peaks(strip);
        if (r.size() < 2) return refuse("No rhythm found in lead II.");
        int rr = (r.get(r.size() - 1) - r.get(0)) * 1000 / SAMPLE_RATE / (r.size() - 1);
        int heartRate = Math.round(60000f / rr);
        int qrs = 0, pr = 0, qt = 0, beats = 0;
        for (int peak : r) {
            int halfRr = rr * SAMPLE_RATE / 2000;
            if (peak - halfRr < 0 || peak + halfRr >= strip.length) continue;
            double level = strip[peak] * 0.25;
            int on = peak, off = peak;
            while (strip[on - 1] > level) on--;
            while (strip[off + 1] > level) off++;
            int p = argMax(strip, peak - halfRr, on - 2), t = argMax(strip, off + 2, peak + halfRr);
            qrs += (off - on + 2) * 1000 / SAMPLE_RATE;
            pr += (peak - p) * 1000 / SAMPLE_RATE;
            qt += (t - on) * 1000 / SAMPLE_RATE + 80;
            beats++;
        }
        if (beats == 0) return refuse("The recording is too short.");
        qrs /= beats;
        pr /= beats;
        qt /= beats;
        int qtc = (int) Math.round(qt / Math.sqrt(rr / 1000.0));
        String detection = heartRate < 60 ? "Sinus Bradycardia" : heartRate > 100 ? "Sinus Tachycardia" : "Normal Sinus Rhythm";
        boolean normal = flat.isEmpty() && detection.startsWith("Normal") && qtc <= 460 && qrs <= 120;
        String name = (text(req.str("first_name")) + " " + text(req.str("last_name"))).trim();
        String report = req.baseUrl() + "ecg/report/" + Integer.toHexString((name + req.str("lead2_data")).hashCode()) + ".pdf";
        JsonObject out = new JsonObject();
        JsonObject result = new JsonObject();
        JsonObject subject = new JsonObject();
        if (twelve) {
            result.addProperty("heartRate", heartRate);
            result.addProperty("rr", rr);
            result.addProperty("pr", pr);
            result.addProperty("qrs", qrs);
            result.addProperty("qt", qt);
            result.addProperty("qtc", qtc);
            result.addProperty("detection", detection);
            result.addProperty("ecgType", "TWELVE_LEAD");
            result.addProperty("anomalies", flat.isEmpty() ? "None" : "No signal in " + String.join(", ", flat));
            result.addProperty("riskLevel", normal ? "Low" : "Moderate");
            result.addProperty("recommendation", normal ? "No action needed" : "Consult a cardiologist");
            out.addProperty("pdfReportUrl", report);
            subject.addProperty("firstName", text(req.str("first_name")).trim());
            subject.addProperty("lastName", text(req.str("last_name")).trim());
        } else {
            JsonObject c = new JsonObject();
            c.addProperty("heart_rate", heartRate);
            c.addProperty("rr", rr);
            c.addProperty("pr", pr);
            c.addProperty("qrs", qrs);
            c.addProperty("qt", qt);
            c.addProperty("qtc", qtc);
            JsonObject conclusion = new JsonObject();
            conclusion.addProperty("detection", detection);
            conclusion.addProperty("ecg_type", "LEAD_TWO");
            result.add("characteristics", c);
            result.add("conclusion", conclusion);
            out.addProperty("image_url", report);
            subject.addProperty("first_name", text(req.str("first_name")).trim());
            subject.addProperty("last_name", text(req.str("last_name")).trim());
        }
        for (String key : new String[]{"age", "gender", "height", "weight"}) subject.addProperty(key, text(req.str(key)));
        out.add("ecgResult", result);
        out.add("subjectDetails", subject);
        return out;
    }

    /** data: model PhleboEcgDataRequest. Needs the session, the booking's customer and a result. */
    private Object save(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject booking = BookingApi.booking(req);
        JsonObject customer = booking == null ? null : BookingApi.customer(booking, req.str("customer_id"));
        if (customer == null) return BackendStub.fail("No customer " + req.str("customer_id") + " in booking " + req.str("booking_id") + ".");
        if (BackendStub.isBlank(req.str("ecg_type")) || req.str("heart_rate") == null) return BackendStub.fail("No ECG result to save.");
        JsonArray table = req.stub.table("ecg_results");
        synchronized (req.stub) {
            table.add(req.data.deepCopy());
            customer.addProperty("LEAD_TWO".equals(req.str("ecg_type")) ? "is_ecg_twolead_submitted" : "is_ecg_submitted", true);
        }
        return BackendStub.ok("ECG data saved.");
    }

    private static BackendStub.Reply refuse(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return new BackendStub.Reply(422, "application/json; charset=utf-8", o.toString());
    }

    /** Base64 text of the UTF-8 text, "" for none. */
    private static String text(String base64) {
        try {
            return base64 == null ? "" : new String(Base64.getDecoder().decode(base64.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static double[] samples(String base64) {
        String csv = text(base64);
        if (csv.isBlank()) return null;
        String[] parts = csv.split(",");
        double[] out = new double[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) out[i] = Double.parseDouble(parts[i].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        return out;
    }

    /** Local maxima above 60 % of the largest sample, at least 250 ms apart. */
    private static List<Integer> peaks(double[] x) {
        double max = 0;
        for (double v : x) max = Math.max(max, v);
        List<Integer> out = new ArrayList<>();
        if (max <= 0) return out;
        for (int i = 1; i < x.length - 1; i++) {
            if (x[i] > 0.6 * max && x[i] >= x[i - 1] && x[i] > x[i + 1]
                    && (out.isEmpty() || i - out.get(out.size() - 1) > SAMPLE_RATE / 4)) out.add(i);
        }
        return out;
    }

    private static int argMax(double[] x, int from, int to) {
        int best = from;
        for (int i = from; i <= to; i++) if (x[i] > x[best]) best = i;
        return best;
    }
}
