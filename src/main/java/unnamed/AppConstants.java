/*
 * Gathers app-wide values in one holder: request codes, string lookup keys, a payment-method enum
 * that maps each constant to a lowercase string, three HTML legal texts, and three storage
 * directory paths. Only the paths are computed. The static initializer runs resolvePath once per
 * path, which asks the Android context for an app-specific external files directory and falls back
 * to a subdirectory of internal storage when none is available. Since that initializer fetches the
 * context from PhleboApplication, the application context must be obtainable before any member
 * that triggers class initialization is first read. The remaining members are plain data with no
 * call order to respect.
 */
package unnamed;

import com.tortarex.phlebo.PhleboApplication;

import java.io.File;

/**
 * Initialization rule: reading any of the non-final static fields, or any of the three final path
 * fields, runs the static block below and so touches the application context. Reading
 * BARCODE_SCANNER does not, because a static final int with a constant initializer is inlined at
 * compile time into the code that uses it. Using the nested PaymentMethod enum does not initialize
 * this outer class either. The other string and int fields are not final, so any code can reassign
 * them at runtime and every later reader sees the new value.
 */
public class AppConstants {
    /**
     * Blank final: the compiler requires it to be assigned exactly once in the static block, so it
     * cannot be set anywhere else. It holds an absolute directory path with no trailing separator.
     * That path lies either under the app's external files area or under its internal files
     * directory, depending on what resolvePath found at initialization.
     */
    public static final String downloadsPath;
    /**
     * Same rules as downloadsPath, resolved from the subdirectory name given in the static block.
     * Each resolvePath call checks storage on its own, so which area this path lands in is decided
     * separately from the other two paths.
     */
    public static final String documentPath;
    /**
     * Resolved from a two-level subdirectory, so its last component is a directory named picture
     * nested inside Pictures, not a file; file names must be appended after a separator.
     */
    public static final String picturePath;

    /**
     * Plain mutable int. Its value 298 differs from BARCODE_SCANNER (351) at the end of the class,
     * so a launch tagged with one of them never compares equal to a check against the other.
     */
    public static int barcodeScanRequestCode = 298;

    /**
     * Key text only; nothing in this class reads it, so every producer and consumer must use this
     * exact string for their lookups to match.
     */
    public static String pendingIdKey = "pending_id";

    /**
     * Each constant carries a lowercase string separate from its Java name. For example,
     * Cash.name() returns "Cash" while Cash.getValue() returns "cash".
     * PaymentMethod.valueOf("cash") throws IllegalArgumentException because valueOf matches only
     * constant names, so turning the lowercase string back into a constant means scanning values()
     * and comparing getValue(). Renaming a constant leaves its string unchanged, and changing a
     * string leaves the name unchanged.
     */
    public enum PaymentMethod {
        Cash("cash"),
        PayU("payu"),
        Paytm("paytm");

        /**
         * Set only by the constructor and never changed here, so each constant's string stays
         * fixed for the life of the process even though the field is not declared final.
         */
        private String value;

        /**
         * Enum constructors are implicitly private and run once per constant, in declaration
         * order, when the enum class is initialized; passing null here would make getValue return
         * null.
         */
        PaymentMethod(String value) {
            this.value = value;
        }

        /**
         * Returns the stored string as is; every shown constant passes a non-null literal, so no
         * constant here returns null.
         */
        public String getValue() {
            return value;
        }
    }

    /**
     * Paired key strings, a short and a long variant; like the other keys they carry no behaviour
     * in this class, and any code that stores and later reads a value under them must use the
     * identical text.
     */
    public static String merSignatureShortMsgKey = "mer_signature_short_msg";
    public static String merSignatureLongMsgKey = "mer_signature_long_msg";
    /**
     * One long HTML fragment built from string literals joined with plus signs. Because every
     * piece is a literal, the compiler folds the whole expression into a single string, though the
     * field itself stays reassignable. It uses p, strong, i, b, ul, li and a elements, with links
     * carrying target and inline color style attributes and inner double quotes escaped. The
     * newlines between elements are only whitespace to an HTML renderer. The text includes
     * typographic quote characters, so the compiler must read the source in the file's real
     * encoding or those characters are garbled.
     */
    public static String privacyPolicyHtml = "<p>Northwind Diagnostics Inc. / Medora (the “Company”) is committed to maintaining robust privacy protections for its users (internal as well as external). Our Privacy Policy (“Privacy Policy”) is designed to help you understand how we collect, use and safeguard the information you provide to us and to assist you in making informed decisions when using our Service.</p>\n" +
            "<p><strong>I. DEFINITIONS</strong></p>\n" +
            "<p>For purposes of this Agreement, “Site” refers to the Company’s website, which can be accessed at <a href=\"https://www.medora.example\" target=\"_blank\" style=\"color:#199ca6;\">https://www.medora.example</a>.</p>\n" +
            "<p>“Mobile App” refers to the Company’s Mobile App for Consumers (<a href=\"https://play.google.com/store/apps/details?id=com.medora.main.medora\" target=\"_blank\" style=\"color:#199ca6;\">https://play.google.com/store/apps/details?id=com.medora.main.medora</a>).</p>\n" +
            "<p>“Phlebo App” refers to our mobile app used by our Phlebotomists (<a href=\"https://play.google.com/store/apps/details?id=com.medora.phlebo\" target=\"_blank\" style=\"color:#199ca6;\">https://play.google.com/store/apps/details?id=com.medora.phlebo</a>).</p>\n" +
            "<p>The terms “we”, “us”, “our”, “Organization” and “Medora” refer to the Company - Northwind Diagnostics Inc.</p>\n" +
            "<p>“Service” refers to the Company’s services accessed via the Phlebo App, in which phlebotomists can do the following:</p>\n" +
            "<ul>\n" +
            "  <li>Fulfill the sample collection service which is assigned to them through multiple portals owned or operated by us.</li>\n" +
            "  <li>Initiate handover from fellow phlebotomists.</li>\n" +
            "  <li>Contact our customers using the “Phlebo App” for better and quick reach to our consumers.</li>\n" +
            "  <li>Collection of consumers details viz. Patient history, last meal collected etc.</li>\n" +
            "  <li>Get relevant support from our internal support teams.</li>\n" +
            "</ul>\n" +
            "<p>The term “HR” refers to the Human Resources Department at Medora (Northwind Diagnostics Inc.).</p>\n" +
            "<p>“You” refers to Phlebotomists / Runners (which are employees of Medora), as a user of our Phlebotomist App and as such are bound by the Employment Contract / Agreement signed by you at the time of joining our Organization.</p>\n" +
            "<p>“Internal Users” refers to users of our application(s) that are employed by the organization - Northwind Diagnostics Inc. / Medora.</p>\n" +
            "<p>“External Users” refers to users of our application(s) that are not employees of Medora / Northwind Diagnostics Inc.</p>\n" +
            "<p>By accessing our Phlebotomist App or our Service, you accept this Privacy Policy and Terms of Use (found here: <a href=\"https://www.medora.example/phleboapp/tos\" target=\"_blank\" style=\"color:#199ca6;\">https://www.medora.example/phleboapp/tos</a>), and you consent to our collection, storage, use and disclosure of your Personal Information as described in this Privacy Policy.</p>\n" +
            "<p><strong>II. INFORMATION WE COLLECT</strong></p>\n" +
            "<p>We collect “Non-Personal Information” and “Personal Information.” <b>Non-Personal Information</b> includes information that cannot be used to personally identify you, such as usage data, referring/exit pages and URLs, platform types, preferences you submit and preferences that are generated based on the data you submit. <b>Personal Information</b> includes your organizational email or organizational mobile number or both, which you submit to us while logging-in.</p>\n" +
            "<p><i>1. Information collected via Technology</i></p>\n" +
            "<p>To activate your phlebotomist app account with Medora, you need to contact the HR team (<a href=\"mailto:hr@medora.example\" target=\"_blank\" style=\"color:#199ca6;\"><b>hr@medora.example</b></a>)</p>\n" +
            "<p>While using the phlebotomist app, we collect your location data at regular intervals (varying between 10 - 30 seconds). This data is required and is utilized to:</p>\n" +
            "<ul>\n" +
            "  <li>Help deliver a better customer experience (Your current location is shown to the customer that you are going to collect sample from).</li>\n" +
            "  <li>To calculate your payouts basis of your distance travelled.</li>\n" +
            "</ul>\n" +
            "<p><i>2. Information you provide us by joining our Organization</i></p>\n" +
            "<p>As you are an employee of Medora (Northwind Diagnostics Inc.), the policies that you signed on to while joining the organization as an employee shall be applicable while the usage of the Phlebotomist App as well.</p>\n" +
            "<p><i>3. Children’s Privacy</i></p>\n" +
            "<p>The Phlebotomist app is not directed to anyone outside our organization (Medora/Northwind Diagnostics Inc.) and under the age of 18. The Phlebotomist app does not knowingly collect or solicit information from anyone under the age of 18 as our HR does not hire Phlebotomists/ Runners under the age of 18. In the event that we learn that we have gathered personal information from anyone under the age of 18 without the consent of a parent or guardian, we will delete that information as soon as possible. If you believe we have collected such information, please contact our customer service at <a href=\"mailto:cs@medora.example\" target=\"_blank\" style=\"color:#199ca6;\"><b>cs@medora.example</b></a>.</p>\n" +
            "<p><strong>III. HOW WE USE AND SHARE INFORMATION</strong></p>\n" +
            "<p><i>Personal Information:</i></p>\n" +
            "<p>Except as otherwise stated in this Privacy Policy, we do not sell, trade, rent or otherwise share for marketing purposes your Personal Information with third parties.</p>\n" +
            "<p>In general, the Personal Information you provide to us is used to help us communicate with you as well as help us provide our customers with the status of their bookings / other services they might have availed through us.</p>\n" +
            "<p><i>Personal Information:</i></p>\n" +
            "<p>Except as otherwise stated in this Privacy Policy, we do not sell, trade, rent or otherwise share for marketing purposes your Personal Information with third parties.</p>\n" +
            "<p>In general, the Personal Information you provide to us is used to help us communicate with you as well as help us provide our customers with the status of their bookings / other services they might have availed through us.</p>\n" +
            "<p><i>Non-Personal Information:</i></p>\n" +
            "<p>In general, we use Non-Personal Information to help us improve the Service and customize the user experience. We also aggregate Non-Personal Information in order to track trends and analyze use patterns on the “Phlebo App”. This Privacy Policy does not limit in any way our use or disclosure of Non-Personal Information and we reserve the right to use and disclose such Non-Personal Information to our partners, advertisers and other third parties at our discretion.</p>\n" +
            "<p>In the event we undergo a business transaction such as a merger, acquisition by another company, or sale of all or a portion of our assets, your Personal Information may be among the assets transferred. You acknowledge and consent that such transfers may occur and are permitted by this Privacy Policy, and that any acquirer of our assets may continue to process your Personal Information as set forth in this Privacy Policy. If our information practices change at any time in the future, we will post the policy changes to the Site so that you may opt out of the new information practices. We suggest that you check the Site periodically if you are concerned about how your information is used.</p>\n" +
            "<p><i><strong>IV. HOW WE PROTECT INFORMATION</strong></i></p>\n" +
            "<p>We implement security measures designed to protect your information from unauthorized access. Your account is protected by your account password and we urge you to take steps to keep your personal information safe by not disclosing your password and by logging out of your account after each use. In case, you do not, the system shall log-you-out automatically each day at 0000 hrs IST (UTC +05:30). We further protect your information from potential security breaches by implementing certain technological security measures including encryption, rate-limiting, firewalls and secure socket layer technology. However, these measures do not guarantee that your information will not be accessed, disclosed, altered or destroyed by breach of such firewalls and secure server software. By using our Service, you acknowledge that you understand and agree to assume these risks.</p>\n" +
            "<p><i><strong>V. YOUR RIGHTS REGARDING THE USE OF YOUR PERSONAL INFORMATION</strong></i></p>\n" +
            "<p>Your rights regarding the use of your Personal Information by us is subject to the contract signed by you whilst joining the Organization. Please note that notwithstanding the rights specified here for you, we may continue to send you administrative emails / notifications, in-app pop-ups including but not limited to, for example, periodic updates to our Privacy Policy.</p>\n" +
            "<p><i><strong>VI. CONNECTIVITY WITH OTHER APPS</strong></i></p>\n" +
            "<p>As part of the Service, we may provide links to or compatibility with other websites or mobile apps. However, we are not responsible for the privacy practices employed by those websites/mobile apps or the information or content they contain. This Privacy Policy applies solely to information collected by us through the Phlebo App. Therefore, this Privacy Policy does not apply to your use of a third party website accessed by selecting a link on our app or via our Service. To the extent that you access or use the Service through or on another website or application, then the privacy policy of that other website or application will apply to your access or use of that site or application. We encourage our users to read the privacy statements of other websites before proceeding to use them.</p>\n" +
            "<p><i><strong>VII. CHANGES TO OUR PRIVACY POLICY</strong></i></p>\n" +
            "<p>The Company reserves the right to change this policy and our Terms of Service at any time. We will notify you of significant changes to our Privacy Policy by sending a notice to the primary email address specified in your account or by placing a prominent notice on our Phlebo App / site. Significant changes will go into effect 30 days following such notification. Non-material changes or clarifications will take effect immediately. You should periodically check the Site and this privacy page for updates.</p>\n" +
            "<p><i><strong>VIII. CONTACT US</strong></i></p>\n" +
            "<p>If you have any questions regarding this Privacy Policy or the practices of the Phlebo App, please contact us by sending an email to <a href=\"mailto:hr@medora.example\" target=\"_blank\" style=\"color:#199ca6;\"><b>hr@medora.example</b></a>.</p>\n" +
            "<p>Last Updated: This Privacy Policy was last updated on 2021-02-22.</p>";
    /**
     * Built the same way as privacyPolicyHtml, but it begins and ends with a newline literal,
     * which an HTML renderer treats as whitespace. It also uses br tags to force line breaks
     * inside paragraphs before each store link. Since the folded string is stored as one
     * class-file constant, its encoded length must stay below 65535 bytes. Growing this text far
     * beyond its current size would make compilation fail with a constant-string-too-long error
     * rather than failing at runtime.
     */
    public static String termsOfServiceHtml = "\n" +
            "<p>Medora (Northwind Diagnostics Inc.) Terms of Service for Phlebo App Effective as of 2021-03-02</p>\n" +
            "<p><strong>DEFINITIONS</strong></p>\n" +
            "<p>For purposes of this Agreement, “Site” refers to the Company’s website, which can be accessed at <a href=\"https://www.medora.example\" style=\"color:#199ca6;\">https://www.medora.example</a>. </p>\n" +
            "<p>“Mobile App” refers to the Company’s Mobile App for Consumers <br>\n" +
            "  (<a href=\"https://play.google.com/store/apps/details?id=com.medora.main.medora\" target=\"_blank\" style=\"color:#199ca6;\">https://play.google.com/store/apps/details?id=com.medora.main.medora</a>). </p>\n" +
            "<p>“Phlebo App” refers to our mobile app used by our Phlebotomists <br>\n" +
            "  (<a href=\"https://play.google.com/store/apps/details?id=com.medora.phlebo\" target=\"_blank\" style=\"color:#199ca6;\">https://play.google.com/store/apps/details?id=com.medora.phlebo</a>). </p>\n" +
            "<p>The terms “we”, “us”, “our”, “Organization” and “Medora” refer to the Company - Northwind Diagnostics Inc.</p>\n" +
            "<p>“Service” refers to the Company’s services accessed via the Phlebo App, in which phlebotomists can do the following:</p>\n" +
            "<ul>\n" +
            "  <li>Fulfill the sample collection service which is assigned to them through  multiple portals owned or operated by us.</li>\n" +
            "  <li>Initiate handover from fellow phlebotomists.</li>\n" +
            "  <li>Contact our customers using the “Phlebo App” for better and quick reach to our consumers.</li>\n" +
            "  <li>Collection of consumers details viz. Patient history, last meal collected etc.</li>\n" +
            "  <li>Get relevant support from our internal support teams.</li>\n" +
            "</ul>\n" +
            "<p>The term “HR” refers to the Human Resources Department at Medora (Northwind Diagnostics Inc.).</p>\n" +
            "<p>“You” refers to Phlebotomists / Runners (which are employees of Medora), as a user of our Phlebotomist App and as such are bound by the Employment Contract / Agreement signed by you at the time of joining our Organization.</p>\n" +
            "<p>“Internal Users” refers to users of our application(s) that are employed by the organization - Northwind Diagnostics Inc. / Medora.</p>\n" +
            "<p>“External Users” refers to users of our application(s) that are not employees of Medora / Northwind Diagnostics Inc.</p>\n" +
            "<p>By accessing our Phlebotomist App or our Service, you accept this Terms of Service and Privacy Policy (found here: <a href=\"https://www.medora.example/phleboapp/privacy\" target=\"_blank\" style=\"color:#199ca6;\">https://www.medora.example/phleboapp/privacy</a>), and you consent to our collection, storage, use and disclosure of your Personal Information as described in this Privacy Policy (found here: <a href=\"https://www.medora.example/phleboapp/privacy\" target=\"_blank\" style=\"color:#199ca6;\">https://www.medora.example/phleboapp/privacy</a>).</p>\n" +
            "<p>Please review the following terms carefully. By accessing or using the Service, you signify your agreement to these Terms of Use. <b>If you do not agree to be bound by these Terms of Use in their entirety, you may not access or use the Service.</b></p>\n" +
            "<p><strong>PRIVACY POLICY</strong></p>\n" +
            "<p>The Company respects the privacy of its Service users. Please refer to the Company’s Privacy Policy (found here: <a href=\"https://www.medora.example/phleboapp/privacy\" target=\"_blank\" style=\"color:#199ca6;\">https://www.medora.example/phleboapp/privacy</a>) which explains how we collect, use, and disclose information that pertains to your privacy. When you access or use the Service, you signify your agreement to the Privacy Policy as well as these Terms of Use.</p>\n" +
            "<p><strong>ABOUT THE SERVICE</strong></p>\n" +
            "<p>The Service allows you to:</p>\n" +
            "<ul>\n" +
            "  <li>Fulfill the sample collection service which is assigned to them through  multiple portals owned or operated by us.</li>\n" +
            "  <li>Initiate handover from fellow phlebotomists.</li>\n" +
            "  <li>Contact our customers using the “Phlebo App” for better and quick reach to our consumers.</li>\n" +
            "  <li>Collection of consumers details viz. Patient history, last meal collected etc.</li>\n" +
            "  <li>Get relevant support from our internal support teams.</li>\n" +
            "</ul>\n" +
            "<p><strong>REGISTRATION; RULES FOR USER CONDUCT AND USE OF THE SERVICE</strong></p>\n" +
            "<p>You need to be at least 21 years old (for Phlebotomists) and 18 years old (for a Runner) and a resident of the <i>Republic of India</i> to enter into an employment contract with us which shall grant you access to our Phlebo App. Once you have gone through the mandatory HR recruitment process as defined by our Human Resources, you would be allowed access to the Phlebo App given that your KRA requires such an access. While granting you access, we shall provide you with a new SIM card thereby granting you a company-owned cellular phone number.  You shall then be granted access to the service via a Medora account for phlebotomists which shall help you deliver your KRAs as defined in your employment contract. You agree to notify us immediately of any unauthorized use of your account. The Company will not be responsible for any liabilities, losses, or damages arising out of the unauthorized use of your account.</p>\n" +
            "<p><strong>USE RESTRICTIONS</strong></p>\n" +
            "<p>Your permission to use the Phlebo App is conditioned upon the following use, posting and conduct restrictions: </p>\n" +
            "<p>You agree that you will not under any circumstances:</p>\n" +
            "<p>Access the Service for any reason other than your professional requirements.</p>\n" +
            "<p>Collect or harvest any personal data of any user of the Service.</p>\n" +
            "<p>Use the Service for the solicitation of business in the course of trade or in connection with a commercial enterprise other than Medora (Northwind Diagnostics Inc.)</p>\n" +
            "<ul>\n" +
            "  <li>Distribute / Deliver any or parts of the Service where it is not intended to be delivered without our explicit written permission.</li>\n" +
            "  <li>Use the Service for any unlawful purpose or for the promotion of illegal activities in any way. </li>\n" +
            "  <li>Attempt to, or harass, abuse or harm another person or group.</li>\n" +
            "  <li>Use another user’s or personal account without an explicit written permission.</li>\n" +
            "  <li>Intentionally allow another user to access your account. </li>\n" +
            "  <li>Provide false or inaccurate information when registering an account (or while entering into an employment contract with the Organization.</li>\n" +
            "  <li>Interfere or attempt to interfere with the proper functioning of the Service.</li>\n" +
            "  <li>Make any automated use of the Phlebo App, the Service or the related systems, or take any action that we deem to impose or to potentially impose an unreasonable or disproportionately large load on our servers or network infrastructure.</li>\n" +
            "</ul>\n" +
            "<p><strong>EMAIL MAY NOT BE USED TO PROVIDE NOTICE</strong></p>\n" +
            "<p>Communications made through the Service’s email and messaging system will not constitute legal notice to the Site, the Service, or any of its officers, employees, agents or representatives in any situation where legal notice is required by contract or any law or regulation. </p>\n" +
            "<p><strong>WARRANTY DISCLAIMER</strong></p>\n" +
            "<p>THE SERVICE, IS PROVIDED “AS IS,” WITHOUT WARRANTY OF ANY KIND. WITHOUT LIMITING THE FOREGOING, WE EXPRESSLY DISCLAIM ALL WARRANTIES, WHETHER EXPRESS, IMPLIED OR STATUTORY, REGARDING THE SERVICE INCLUDING WITHOUT LIMITATION ANY WARRANTY OF MERCHANTABILITY, FITNESS FOR A PARTICULAR PURPOSE, TITLE, SECURITY, ACCURACY AND NON-INFRINGEMENT. WITHOUT LIMITING THE FOREGOING, WE MAKE NO WARRANTY OR REPRESENTATION THAT ACCESS TO OR OPERATION OF THE SERVICE WILL BE UNINTERRUPTED OR ERROR FREE. YOU ASSUME FULL RESPONSIBILITY AND RISK OF LOSS RESULTING FROM YOUR DOWNLOADING AND/OR USE OF FILES, INFORMATION, CONTENT OR OTHER MATERIAL OBTAINED FROM THE SERVICE. SOME JURISDICTIONS LIMIT OR DO NOT PERMIT DISCLAIMERS OF WARRANTY, SO THIS PROVISION MAY NOT APPLY TO YOU.</p>\n" +
            "<p><strong>LIMITATION OF DAMAGES; RELEASE</strong></p>\n" +
            "<p>TO THE EXTENT PERMITTED BY APPLICABLE LAW, IN NO EVENT SHALL THE PHLEBO APP, THE SERVICE, ITS AFFILIATES, DIRECTORS, OR EMPLOYEES, OR ITS LICENSORS OR PARTNERS, BE LIABLE TO YOU FOR ANY LOSS OF PROFITS, USE,  OR DATA, OR FOR ANY INCIDENTAL, INDIRECT, SPECIAL, CONSEQUENTIAL OR EXEMPLARY DAMAGES, HOWEVER ARISING, THAT RESULT FROM: (A) THE USE, DISCLOSURE, OR DISPLAY OF YOUR USER CONTENT; (B) YOUR USE OR INABILITY TO USE THE SERVICE; (C) THE SERVICE GENERALLY OR THE SOFTWARE OR SYSTEMS THAT MAKE THE SERVICE AVAILABLE; OR (D) ANY OTHER INTERACTIONS WITH USE OR WITH ANY OTHER USER OF THE SERVICE, WHETHER BASED ON WARRANTY, CONTRACT, TORT (INCLUDING NEGLIGENCE) OR ANY OTHER LEGAL THEORY, AND WHETHER OR NOT WE HAVE BEEN INFORMED OF THE POSSIBILITY OF SUCH DAMAGE, AND EVEN IF A REMEDY SET FORTH HEREIN IS FOUND TO HAVE FAILED OF ITS ESSENTIAL PURPOSE. </p>\n" +
            "<p>If you have a dispute with one or more users, a restaurant or a merchant of a product or service that you review using the Service, you release us (and our officers, directors, agents, subsidiaries, joint ventures and employees) from claims, demands and damages (actual and consequential) of every kind and nature, known and unknown, arising out of or in any way connected with such disputes. </p>\n" +
            "<p><strong>MODIFICATION OF TERMS OF USE</strong></p>\n" +
            "<p>We can amend these Terms of Use at any time and will update these Terms of Use in the event of any such amendments. It is your sole responsibility to check the Site from time to time to view any such changes in this agreement. Your continued use of the Site or the Service signifies your agreement to our revisions to these Terms of Use. We will endeavor to notify you of material changes to the Terms by posting a notice on our homepage and/or sending an email to the email address you provided to us upon registration. For this additional reason, you should keep your contact and profile information current. Any changes to these Terms (other than as set forth in this paragraph) or waiver of our rights hereunder shall not be valid or effective except in a written agreement bearing the physical signature of one of our officers. No purported waiver or modification of this agreement on our part via telephonic or email communications shall be valid.</p>\n" +
            "<p><strong>GENERAL TERMS</strong></p>\n" +
            "<p>If any part of this Terms of Use agreement is held or found to be invalid or unenforceable, that portion of the agreement will be construed as to be consistent with applicable law while the remaining portions of the agreement will remain in full force and effect. Any failure on our part to enforce any provision of this agreement will not be considered a waiver of our right to enforce such provision. Our rights under this agreement survive any transfer or termination of this agreement.</p>\n" +
            "<p>You agree that any cause of action related to or arising out of your relationship with the Company must commence within ONE year after the cause of action accrues. Otherwise, such cause of action is permanently barred.</p>\n" +
            "<p>We may assign or delegate these Terms of Service and/or our Privacy Policy, in whole or in part, to any person or entity at any time with or without your consent. You may not assign or delegate any rights or obligations under the Terms of Service or Privacy Policy without our prior written consent, and any unauthorized assignment or delegation by you is void.</p>\n" +
            "<p>YOU ACKNOWLEDGE THAT YOU HAVE READ THESE TERMS OF USE, UNDERSTAND THE TERMS OF USE, AND WILL BE BOUND BY THESE TERMS AND CONDITIONS. YOU FURTHER ACKNOWLEDGE THAT THESE TERMS OF USE TOGETHER WITH THE PRIVACY POLICY AT [<a href=\"https://www.medora.example/phleboapp/privacy\" target=\"_blank\" style=\"color:#199ca6;\">https://www.medora.example/phleboapp/privacy</a>] REPRESENT THE COMPLETE AND EXCLUSIVE STATEMENT OF THE AGREEMENT BETWEEN US AND THAT IT SUPERSEDES ANY PROPOSAL OR PRIOR AGREEMENT ORAL OR WRITTEN, AND ANY OTHER COMMUNICATIONS BETWEEN US RELATING TO THE SUBJECT MATTER OF THIS AGREEMENT.</p>\n";
    /**
     * Short HTML prompt with two inline links followed by a closing question. The embedded newline
     * before the question shows as a line break only when the text is displayed as plain text; an
     * HTML renderer collapses it into a space. The link labels are wrapped in literal single
     * quotes and backticks, which appear to the reader exactly as typed.
     */
    public static String termsAgreementHtml = "You must agree with our <a href=\"https://www.medora.example/phleboapp/privacy\" target=\"_blank\" style=\"color:#199ca6;\">'Privacy Policy'</a> and <a href=\"https://www.medora.example/phleboapp/tos\" target=\"_blank\" style=\"color:#199ca6;\">`Terms of Service`</a> for the Phlebo App. If you disagree, you shall not be able to use the Phlebo App.\n Do you agree to our privacy policy for Phlebo App users?";

    /**
     * Upper-case key, unlike the lower-case keys above; lookups depend on the exact text, so
     * changing its case would stop it matching code that uses the current spelling.
     */
    public static String testTypeKey = "TEST_TYPE";

    static  {
        // Runs once, after the field initializers above, on first use of the class.
        // getExternalFilesDir returns null when shared storage is unavailable, so resolvePath then
        // uses the same subdirectory under the app's internal files directory instead.
        downloadsPath = resolvePath("/PhleboDownloads");
        // Resolved after downloadsPath; the order of the three calls does not matter because each
        // call works on its own and only reads the application context.
        documentPath = resolvePath("/PhleboDocument");
        // Nested subdirectory: in the fallback branch mkdirs creates both Pictures and picture in
        // one call, which mkdir alone would not do.
        picturePath = resolvePath("/Pictures/picture");
    }

    /**
     * Turns a subdirectory name into an absolute path. The name starts with a separator and is
     * passed unchanged to the platform call. In the fallback, new File(parent, child) converts an
     * absolute child to a relative one, so the result still lies beneath the parent rather than at
     * the filesystem root. Example: with external storage unavailable,
     * resolvePath("/PhleboDocument") returns the internal files directory followed by
     * /PhleboDocument. On that path the context is fetched twice, so it must be available for both
     * calls.
     */
    private static String resolvePath(String type) {
        // Asks for the app-specific directory on external storage named by type; such directories
        // belong to the app and are removed when it is uninstalled.
        File dir = PhleboApplication.Companion.getAppContext().getExternalFilesDir(type);
        if (dir == null) {
            // Fallback under getFilesDir, the app's private internal storage; the leading
            // separator in type becomes a relative child, so the result stays inside that
            // directory.
            dir = new File(PhleboApplication.Companion.getAppContext().getFilesDir(), type);
            // The boolean from mkdirs is not checked. It is false both when the directory already
            // exists and when creation fails, and in either case the path is still returned, so a
            // caller may get a path whose directory was not created.
            dir.mkdirs();
        }
        // Absolute path without a trailing separator, so callers joining a file name must add one,
        // for example downloadsPath + "/" + name.
        return dir.getAbsolutePath();
    }

    /** Request code of the barcode scanner screen (name field filled from a scanned code). */
    public static final int BARCODE_SCANNER = 351;
}
