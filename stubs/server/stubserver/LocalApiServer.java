// Stands in for the app's REST server (which can't be had here): a small in-memory replacement on the
// JDK HttpServer, seeded from /stubserver/seed.json. Typed answers are wrapped {"Status":1,"Result":...},
// business errors {"Status":0,"Errors":{...}} with HTTP 200; the raw endpoints answer in their own shape.
package stubserver;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalApiServer {
    static final ObjectMapper JSON = new ObjectMapper();
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final DateTimeFormatter ISO_MS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
    static final DateTimeFormatter SPACED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Reservation records: the app parses them with "MM/dd/yyyyhh:mm:ss a" and "MM/dd/yyyy hh:mm:ss a"; this form suits both. */
    static final DateTimeFormatter US = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.US);
    /**
     * Stays are kept in the lot's wall-clock time (as the app sends them). Answers give a stay's StartDate, EndDate
     * and CheckInDate in UTC and its *Local fields in the lot's time, as the real server does (the app shifts
     * reservations/get dates into the lot's zone to show them).
     */
    static LocalDateTime utc(LocalDateTime lotTime, JsonNode channel) {
        return lotTime.atZone(zone(channel)).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime();
    }

    static ZoneId zone(JsonNode channel) {
        return ZoneId.of(channel.path("TimeZoneId").asText("UTC"));
    }

    static final String INVALID_PROMO = "Invalid or expired promo code entered.";
    static final String SESSION_TIMEOUT = "Session time out";
    static final String[] PROFILE_FIELDS = {"FirstName", "LastName", "Email", "HomePhone", "Address1", "Address2",
            "City", "State", "Country", "PostalCode"};

    private final HttpServer server;
    private final ExecutorService pool;
    private final JsonNode seed;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<Integer, Quote> quotes = new HashMap<>();
    private final Map<Integer, Booking> bookings = new LinkedHashMap<>();
    private final List<JsonNode> inbox = new ArrayList<>();
    private int nextConsumer = 10001, nextQuote = 880001, nextBooking = 5200101, nextItem = 1;

    static class Account {
        int id;
        String password, resetToken, emailStatus = "unsubscribed";
        boolean mustBeNonPrepaid;
        ObjectNode profile = JSON.createObjectNode();
        JsonNode device;
        final List<ObjectNode> vehicles = new ArrayList<>(), cards = new ArrayList<>(), adjustments = new ArrayList<>();
    }

    static class Quote {
        int id, consumerId, points, bookingId;
        JsonNode channel, rate, promo;
        LocalDateTime start, end;
        final Map<Integer, Integer> options = new LinkedHashMap<>();
    }

    static class Booking {
        int id, consumerId, earned, redeemed;
        boolean canceled;
        Quote quote;
        ObjectNode card;
        LocalDateTime created;
        String authKey, authCreated;
        ArrayNode lines;
        double total, credit;
    }

    /** A business error: answered with HTTP 200 and Status 0. id 0 leaves ErrorId out. */
    static class ApiError extends RuntimeException {
        final int id;

        ApiError(int id, String message) {
            super(message);
            this.id = id;
        }
    }

    static class NotFound extends RuntimeException {
        NotFound(String what) {
            super(what);
        }
    }

    /** One request: method, path (no leading slash), query (case-insensitive keys), body, Authorization. */
    static class Req {
        final String method, path, body, auth;
        final Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final List<String> args = new ArrayList<>();
        JsonNode json;

        Req(String method, String path, String rawQuery, String body, String auth) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.auth = auth;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
                }
            }
        }

        boolean on(String m, String pattern) {
            String[] a = path.split("/"), b = pattern.split("/");
            if (!method.equals(m) || a.length != b.length) return false;
            args.clear();
            for (int i = 0; i < a.length; i++) {
                if (b[i].equals("*")) args.add(a[i]);
                else if (!a[i].equalsIgnoreCase(b[i])) return false;
            }
            return true;
        }

        JsonNode json() {
            if (json == null) {
                try {
                    json = body.isBlank() ? JSON.createObjectNode() : JSON.readTree(body);
                } catch (JsonProcessingException e) {
                    throw new IllegalArgumentException("Malformed JSON body: " + e.getOriginalMessage());
                }
            }
            return json;
        }

        String s(String key) {
            return text(find(json(), key));
        }

        /** A bare JSON number (or numeric string) body, or the named field of an object body. */
        int bodyInt(String key) {
            JsonNode j = json();
            return j.isObject() ? toInt(s(key), -1) : toInt(j.asText(), -1);
        }

        String q(String key) {
            return query.get(key);
        }

        int qi(String key) {
            return toInt(q(key), -1);
        }
    }

    // ---------------------------------------------------------------- life cycle

    public static LocalApiServer start(int port) {
        try {
            return new LocalApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        LocalApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    private LocalApiServer(int port) throws IOException {
        try (InputStream in = LocalApiServer.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) throw new IllegalStateException("/stubserver/seed.json is not on the classpath");
            seed = JSON.readTree(in);
        }
        for (JsonNode a : seed.path("accounts")) seedAccount(a);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "local-api-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::exchange);
        server.start();
    }

    /** What the server was told that its answers don't show (messages, reviews, devices, positions); for tests. */
    public synchronized List<JsonNode> inbox() {
        return new ArrayList<>(inbox);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    private void exchange(HttpExchange ex) throws IOException {
        int code = 200;
        JsonNode out;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Req r = new Req(ex.getRequestMethod().toUpperCase(Locale.ROOT), path, ex.getRequestURI().getRawQuery(),
                    body, ex.getRequestHeaders().getFirst("Authorization"));
            synchronized (this) {
                out = route(r);
            }
        } catch (ApiError e) {
            out = fail(e.id, e.getMessage());
        } catch (NotFound e) {
            code = 404;
            out = fail(404, "No such endpoint: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            code = 400;
            out = fail(400, e.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            out = fail(500, String.valueOf(e));
        }
        byte[] bytes = JSON.writeValueAsBytes(out);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---------------------------------------------------------------- routes

    private JsonNode route(Req r) {
        // Called before log-in: any Authorization is accepted.
        if (r.on("POST", "authentication")) return ok(login(r));
        if (r.on("POST", "consumers")) return ok(register(r));
        if (r.on("POST", "consumers/SendResetPassword")) return ok(sendResetPassword(r));
        if (r.on("POST", "consumers/ResetPassword")) return ok(resetPassword(r));
        if (r.on("GET", "mobile/android")) return ok(obj("Version",
                System.getProperty("wallypark.stub.version", seed.path("appVersion").asText("1.0")),
                "IsSkippable", Boolean.parseBoolean(System.getProperty("wallypark.stub.skippable", seed.path("isSkippable").asText()))));
        if (r.on("GET", "references/locationcodes")) return ok(seed.get("locations"));
        if (r.on("GET", "references/countries")) return obj("Result", seed.get("countries"));
        if (r.on("GET", "references/states")) return ok(states(r.q("countryCode")));
        if (r.on("GET", "references/credittypes")) return ok(pickAll(seed.get("cardTypes"), "Id", "Code", "Description"));
        if (r.on("GET", "companies/employeremaildomains/*")) return ok(obj("CompanyId", toInt(r.args.get(0), 0),
                "Domains", toInt(r.args.get(0), 0) == seed.path("companyId").asInt() ? seed.get("corporateDomains") : arr()));
        // Reference data and places: no consumer involved, any Authorization.
        if (r.on("GET", "vehicles/color/list")) return ok(seed.get("vehicleColors"));
        if (r.on("GET", "vehicles/make/list")) return ok(seed.get("vehicleMakes"));
        if (r.on("GET", "vehicles/model/list")) return ok(seed.get("vehicleModels"));
        if (r.on("GET", "Contact/PhoneNumbers")) return ok(seed.get("contactNumbers"));
        if (r.on("GET", "Channels")) return ok(channelList(r.qi("channelTypeId"), r.qi("LocationCodeId")));
        if (r.on("GET", "channels/*")) return ok(channelRecord(channel(toInt(r.args.get(0), -1))));
        if (r.on("GET", "configuration/*/all")) return barCodeType(toInt(r.args.get(0), -1));
        if (r.on("GET", "findwallypark/services")) return ok(channelServices(channel(r.qi("ChannelId"))));
        if (r.on("GET", "options/*")) return ok(options(r));
        if (r.on("GET", "promocode")) return ok(promoList(r.qi("ChannelId"), r.q("productDescription")));
        if (r.on("GET", "promocode/validate")) return ok(promoValidate(r));
        if (r.on("GET", "NonBurnable")) return nonBurnable(r.q("Location"));
        if (r.on("GET", "Shuttle/Airport")) return ok(airports());
        if (r.on("GET", "Shuttle/NearestAirport")) return ok(nearestAirport(r));
        if (r.on("GET", "Shuttle/Routes")) return ok(routes(r.qi("ChannelId")));
        if (r.on("GET", "Shuttle")) return ok(liveShuttles(r.qi("ChannelId"), System.currentTimeMillis()));
        if (r.on("GET", "NearestChannel")) return nearestChannel(r);
        if (r.on("POST", "Contact/SubmitMessage")) return ok(store(r));
        // Reservations carry their own credentials (last name + e-mail, then the auth key).
        if (r.on("POST", "reservations/auth")) return ok(reservationAuth(r));
        if (r.on("POST", "reservations/get")) return ok(confirmation(bookingWithKey(r)));
        if (r.on("POST", "reservations/sendconfirmation")) return ok(sendConfirmation(r));
        // E-mail promotions name the consumer in the query.
        if (r.on("GET", "EmailPromotion/Search-Members")) return emailStatus(r, null);
        if (r.on("PUT", "EmailPromotion/members")) return emailStatus(r, r.s("status"));

        // The rest acts on the consumer of the session token.
        if (r.on("POST", "consumers/get")) return ok(profile(me(r)));
        if (r.on("PUT", "consumers")) return ok(updateProfile(me(r), r));
        if (r.on("POST", "consumers/vehicles/get")) return ok(me(r).vehicles);
        if (r.on("POST", "consumers/vehicles")) return ok(addVehicle(me(r), r.json()));
        if (r.on("DELETE", "consumers/vehicles")) return ok(remove(me(r).vehicles, "VehicleId", r.s("vehicleId"), "Vehicle"));
        if (r.on("POST", "consumers/paymentvault/get")) return ok(me(r).cards);
        if (r.on("POST", "consumers/paymentvault")) return ok(addCard(me(r), r.json()));
        if (r.on("DELETE", "consumers/paymentvault")) return ok(remove(me(r).cards, "ConsumerPaymentVaultId", r.s("paymentVaultId"), "Card"));
        if (r.on("POST", "consumers/device")) return ok(registerDevice(me(r), r));
        if (r.on("POST", "consumers/getloyaltyhistory")) return ok(loyaltyHistory(me(r)));
        if (r.on("POST", "memberships/pointsummary")) return ok(pointSummary(me(r)));
        if (r.on("POST", "memberships/member/transactionsByConsumer")) return ok(transactions(me(r)));
        if (r.on("GET", "adjustments")) return ok(adjustments(me(r), r.q("membership_code")));
        if (r.on("POST", "rates/shop")) return ok(shop(me(r), r));
        if (r.on("PUT", "quotes/*/options/add")) return ok(changeOptions(me(r), r, true));
        if (r.on("PUT", "quotes/*/options/remove")) return ok(changeOptions(me(r), r, false));
        if (r.on("PUT", "quotes/*/loyaltypoints/*")) return ok(applyPoints(me(r), r));
        if (r.on("POST", "reservations")) return ok(obj("ReservationId", reserve(me(r), r, null).id));
        if (r.on("PUT", "reservations")) return ok(String.valueOf(modifyReservation(me(r), r).id));
        if (r.on("DELETE", "reservations")) return ok(cancelReservation(me(r), r));
        if (r.on("POST", "expensify/subscribe")) return ok(expensify(me(r), r.s("ExpensifyEmail")));
        if (r.on("POST", "expensify/unsubscribe/*")) return ok(expensify(me(r), null));
        if (r.on("POST", "review")) {
            ownBooking(me(r), r.s("ReservationId"));
            return ok(store(r));
        }
        throw new NotFound(r.method + " /" + r.path);
    }

    // ---------------------------------------------------------------- accounts

    private Account me(Req r) {
        Account a = r.auth == null ? null : sessions.get(r.auth);
        if (a == null) throw new ApiError(401, SESSION_TIMEOUT);
        return a;
    }

    private Account byEmail(String email) {
        if (email == null) return null;
        for (Account a : accounts.values())
            if (email.trim().equalsIgnoreCase(a.profile.path("Email").asText())) return a;
        return null;
    }

    private ObjectNode login(Req r) {
        Account a = byEmail(r.s("Email"));
        if (a == null || !a.password.equals(r.s("Password"))) throw new ApiError(1, "Authentication Failed.");
        String token = token();
        sessions.put(token, a);
        return obj("AuthorizationToken", token, "ConsumerId", String.valueOf(a.id), "IsActive", true,
                "MustBeNonPrepaid", a.mustBeNonPrepaid);
    }

    private String register(Req r) {
        String email = r.s("Email"), password = r.s("Password");
        if (!validEmail(email)) throw new ApiError(2, "A valid e-mail address is required.");
        if (password == null || password.length() < 6) throw new ApiError(3, "The password must have at least 6 characters.");
        // The app opens its "e-mail exists" dialog for a sign-up error that carries an id.
        if (byEmail(email) != null) throw new ApiError(9, "An account with the e-mail " + email.trim() + " already exists.");
        Account a = newAccount(r.json(), password);
        return String.valueOf(a.id);
    }

    private Account newAccount(JsonNode src, String password) {
        Account a = new Account();
        a.id = src.has("ConsumerId") ? src.get("ConsumerId").asInt() : nextConsumer;
        nextConsumer = Math.max(nextConsumer, a.id + 1);
        a.password = password;
        for (String k : PROFILE_FIELDS) a.profile.put(k, trim(text(find(src, k))));
        a.profile.put("Email", a.profile.get("Email").asText().toLowerCase(Locale.ROOT));
        a.profile.put("WorkEmailAddress", trim(text(find(src, "WorkEmailAddress"))));
        // an account made without one has no home location (-1); the app then asks for it
        a.profile.put("HomeLocationId", homeLocation(text(find(src, "HomeLocationId")), -1));
        a.profile.put("ExpensifyEmail", "");
        a.profile.put("ExpensifyEmailConfirmed", false);
        a.mustBeNonPrepaid = src.path("MustBeNonPrepaid").asBoolean(false);
        accounts.put(a.id, a);
        return a;
    }

    private void seedAccount(JsonNode s) {
        Account a = newAccount(s, s.path("Password").asText());
        for (JsonNode v : s.path("Vehicles")) addVehicle(a, v);
        for (JsonNode c : s.path("Cards")) addCard(a, c);
        for (JsonNode j : s.path("Adjustments"))
            adjust(a, j.path("Points").asInt(), j.path("Amount").asInt(), j.path("Description").asText(),
                    LocalDateTime.now().minusDays(j.path("DaysAgo").asInt()));
        for (JsonNode st : s.path("Stays")) {
            JsonNode ch = channel(st.path("ChannelId").asInt());
            Quote q = newQuote(a, ch, ratePlan(ch, st.path("RateId").asInt()),
                    LocalDateTime.now(zone(ch)).truncatedTo(ChronoUnit.DAYS).plusDays(st.path("StartInDays").asInt()).withHour(8),
                    null);
            q.end = q.start.plusDays(st.path("Days").asInt(1)).withHour(18);
            LocalDateTime booked = q.start.minusDays(7);
            book(a, q, null, booked.isBefore(LocalDateTime.now()) ? booked : LocalDateTime.now().minusDays(1));
        }
    }

    private void adjust(Account a, int points, int amount, String description, LocalDateTime when) {
        int id = nextItem++;
        a.adjustments.add(obj("ID", id, "MembershipDetailsID", a.id, "Points", points, "Amount", amount,
                "Description", description, "Date", ISO_MS.format(when)));
    }

    private int homeLocation(String id, int fallback) {
        if (blank(id)) return fallback;
        int v = toInt(id, -1);
        for (JsonNode l : seed.get("locations")) if (l.path("Id").asInt() == v) return v;
        throw new ApiError(4, "Unknown home location " + id + ".");
    }

    private String memberCode(Account a) {
        return "WC" + a.id;
    }

    private JsonNode corporateDomain(String workEmail) {
        if (blank(workEmail) || !workEmail.contains("@")) return null;
        String domain = workEmail.substring(workEmail.indexOf('@') + 1).trim();
        for (JsonNode d : seed.get("corporateDomains"))
            if (d.path("EmailDomain").asText().equalsIgnoreCase(domain)) return d;
        return null;
    }

    private ObjectNode profile(Account a) {
        ObjectNode p = a.profile.deepCopy();
        p.put("ConsumerId", a.id);
        JsonNode corp = corporateDomain(p.path("WorkEmailAddress").asText());
        p.put("Corporate", corp != null);
        if (corp != null) {
            p.put("EmployerId", corp.path("EmployerId").asInt());
            p.put("EmployerName", corp.path("EmployerName").asText());
        }
        p.set("Memberships", arr(obj("MembershipId", seed.path("membershipId").asInt(28), "MembershipCode", memberCode(a))));
        String expense = p.path("ExpensifyEmail").asText();
        p.set("Providers", blank(expense) ? arr() : arr(obj("Name", "Expensify", "Email", expense)));
        p.put("PointTotal", balance(a));
        return p;
    }

    private String updateProfile(Account a, Req r) {
        JsonNode body = r.json();
        String email = trim(text(find(body, "Email")));
        if (!blank(email)) {
            Account other = byEmail(email);
            if (!validEmail(email)) throw new ApiError(2, "A valid e-mail address is required.");
            if (other != null && other != a) throw new ApiError(0, "An account with the e-mail " + email + " already exists.");
        }
        if ("true".equalsIgnoreCase(r.q("DeleteCorpEmail"))) {
            a.profile.put("WorkEmailAddress", "");
        } else if ("true".equalsIgnoreCase(r.q("CorporateEmailChanged"))) {
            String work = trim(text(find(body, "WorkEmailAddress")));
            if (corporateDomain(work) == null)
                throw new ApiError(5, "The e-mail " + work + " does not belong to a registered employer.");
            a.profile.put("WorkEmailAddress", work.toLowerCase(Locale.ROOT));
        }
        for (String k : PROFILE_FIELDS) {
            String v = text(find(body, k));
            if (v != null && !(k.equals("Email") && blank(v))) a.profile.put(k, v.trim());
        }
        a.profile.put("HomeLocationId", homeLocation(text(find(body, "HomeLocationId")), a.profile.path("HomeLocationId").asInt()));
        return "true";
    }

    private String sendResetPassword(Req r) {
        Account a = byEmail(r.s("Username"));
        if (a == null) throw new ApiError(6, "No account was found for that e-mail address.");
        a.resetToken = token();
        return "true";
    }

    /** Token may be the consumer's session token (change password) or the token of a reset e-mail. */
    private String resetPassword(Req r) {
        Account a = accounts.get(toInt(r.s("consumerId"), -1));
        if (a == null) throw new ApiError(7, "Unknown consumer.");
        String token = r.s("Token"), password = r.s("Password");
        if (token == null || !(a == sessions.get(token) || token.equals(a.resetToken))) return "false";
        if (password == null || password.length() < 6) throw new ApiError(3, "The password must have at least 6 characters.");
        a.password = password;
        a.resetToken = null;
        return "true";
    }

    private String registerDevice(Account a, Req r) {
        if (blank(r.s("DeviceToken"))) throw new ApiError(8, "DeviceToken is required.");
        a.device = r.json();
        inbox.add(a.device);
        return "true";
    }

    private String expensify(Account a, String email) {
        if (email != null && !validEmail(email)) throw new ApiError(2, "A valid e-mail address is required.");
        a.profile.put("ExpensifyEmail", email == null ? "" : email.trim());
        a.profile.put("ExpensifyEmailConfirmed", email != null);
        return "true";
    }

    private JsonNode emailStatus(Req r, String newStatus) {
        Account a = accounts.get(r.qi("consumerId"));
        if (a == null) a = byEmail(r.q("emailaddress"));
        if (a == null) return obj("Errors", obj("ErrorId", 9, "Message", "Member not found."));
        if (newStatus != null) {
            if (!List.of("subscribed", "unsubscribed", "pending").contains(newStatus.toLowerCase(Locale.ROOT)))
                return obj("Errors", obj("ErrorId", 10, "Message", "Unknown status " + newStatus + "."));
            a.emailStatus = newStatus.toLowerCase(Locale.ROOT);
        }
        return obj("Result", obj("status", a.emailStatus));
    }

    // ---------------------------------------------------------------- vehicles and cards

    private String addVehicle(Account a, JsonNode v) {
        String make = trim(text(find(v, "Make"))), plate = trim(text(find(v, "LicensePlate"))), year = trim(text(find(v, "Year")));
        if (blank(make) || blank(plate)) throw new ApiError(11, "Make and license plate are required.");
        if (!blank(year) && !year.matches("(19|20)\\d\\d")) throw new ApiError(12, "The year " + year + " is not valid.");
        int makeId = -1;
        for (JsonNode m : seed.get("vehicleMakes")) if (m.path("Make").asText().equalsIgnoreCase(make)) makeId = m.path("Id").asInt();
        String id = String.valueOf(3000 + nextItem++);
        a.vehicles.add(obj("VehicleId", id, "Year", year, "Make", make, "Model", trim(text(find(v, "Model"))),
                "Color", trim(text(find(v, "Color"))), "LicensePlate", plate.toUpperCase(Locale.ROOT), "ManufacturerId", makeId));
        return id;
    }

    private String addCard(Account a, JsonNode c) {
        String number = trim(text(find(c, "CardNumber"))).replaceAll("[ -]", "");
        if (!number.matches("\\d{13,19}") || !luhn(number)) throw new ApiError(13, "The card number is not valid.");
        int month = toInt(text(find(c, "CardExpireMonth")), 0), year = toInt(text(find(c, "CardExpireYear")), 0);
        if (year < 100) year += 2000;
        LocalDateTime now = LocalDateTime.now();
        if (month < 1 || month > 12 || year * 12 + month < now.getYear() * 12 + now.getMonthValue())
            throw new ApiError(14, "The card has expired or its expiry date is not valid.");
        String cvv = text(find(c, "CardCvv"));
        if (cvv != null && !cvv.trim().matches("\\d{3,4}")) throw new ApiError(15, "The security code is not valid.");
        JsonNode type = null;
        for (JsonNode t : seed.get("cardTypes"))
            for (JsonNode p : t.path("Prefixes")) if (type == null && number.startsWith(p.asText())) type = t;
        if (type == null) throw new ApiError(16, "This card type is not accepted.");
        String id = String.valueOf(7000 + nextItem++);
        a.cards.add(obj("ConsumerPaymentVaultId", id, "CreditTypeId", type.path("Id").asInt(),
                "LastFourDigits", number.substring(number.length() - 4)));
        return id;
    }

    private ObjectNode remove(List<ObjectNode> list, String idField, String id, String what) {
        for (Iterator<ObjectNode> it = list.iterator(); it.hasNext(); ) {
            if (it.next().path(idField).asText().equals(String.valueOf(toInt(id, -1)))) {
                it.remove();
                return obj("Succeeded", true, "StatusCode", 200, "Message", what + " deleted.");
            }
        }
        return obj("Succeeded", false, "StatusCode", 404, "Message", what + " " + id + " was not found.");
    }

    // ---------------------------------------------------------------- places and reference data

    private JsonNode channel(int id) {
        for (JsonNode c : seed.get("channels")) if (c.path("ChannelId").asInt() == id) return c;
        throw new ApiError(20, "Channel " + id + " was not found.");
    }

    private JsonNode ratePlan(JsonNode channel, int rateId) {
        for (JsonNode p : channel.path("RatePlans")) if (p.path("RateId").asInt() == rateId) return p;
        throw new ApiError(21, "Rate " + rateId + " was not found.");
    }

    private JsonNode option(JsonNode channel, int optionId) {
        for (JsonNode o : channel.path("Options")) if (o.path("option_id").asInt() == optionId) return o;
        return null;
    }

    private ArrayNode states(String countryCode) {
        ArrayNode out = arr();
        for (JsonNode s : seed.path("states").path(countryCode == null ? "" : countryCode.toUpperCase(Locale.ROOT)))
            out.add(obj("StateCode", s.get(0).asText(), "StateName", s.get(1).asText()));
        return out;
    }

    /** channelTypeId 10 (account must not prepay) lists only pay-on-exit channels; 12 lists all. */
    private ArrayNode channelList(int channelTypeId, int locationId) {
        ArrayNode out = arr();
        for (JsonNode c : seed.get("channels")) {
            boolean prepaid = c.path("IsPrepaid").asBoolean();
            if (c.path("LocationId").asInt() != locationId || (channelTypeId == 10 && prepaid)) continue;
            out.add(obj("ChannelId", c.get("ChannelId").asInt(), "ChannelName", c.get("ChannelName").asText(),
                    "ChannelTypeDescription", prepaid ? "Prepaid" : "Pay On Exit", "StartDate", c.path("StartDate").asText(),
                    "EndDate", c.path("EndDate").asText(), "IsPrepaid", prepaid));
        }
        return out;
    }

    /** One record serves both channels/{id} (MChannelRecord) and the fixed channels/1224 (Result). */
    private ObjectNode channelRecord(JsonNode c) {
        JsonNode ad = c.get("Address");
        boolean prepaid = c.path("IsPrepaid").asBoolean();
        ObjectNode address = obj("AddressId", c.get("ChannelId").asInt(), "AddressType", "Physical",
                "Address1", ad.path("Address1").asText(), "Address2", ad.path("Address2").asText(), "City", ad.path("City").asText(),
                "State", ad.path("State").asText(), "Country", ad.path("Country").asText(), "PostalCode", ad.path("PostalCode").asText(),
                "Latitude", ad.path("Latitude").asText(), "Longitude", ad.path("Longitude").asText());
        return obj("ChannelId", c.get("ChannelId").asInt(), "ChannelName", c.get("ChannelName").asText(),
                "ChannelCode", c.path("ChannelCode").asText(), "ChannelTypeId", prepaid ? 12 : 10,
                "ChannelTypeDescription", prepaid ? "Prepaid" : "Pay On Exit", "LocationId", c.path("LocationId").asInt(),
                "CompanyId", seed.path("companyId").asInt(), "CompanyName", "Airport Parking", "IsActive", true,
                "IsPrepaid", prepaid, "PaymentEnabled", true, "Ticketing", true, "AllowSelfSignUp", true,
                "AutoPrintReceipts", false, "AutoPrintTickets", false, "HasMinDeposit", false, "MinDepositValue", 0,
                "CommissionAmount", 0, "CommissionOperator", "", "DefaultCurrency", "USD", "DefaultCurrencyId", 1,
                "DefaultCurrencySymbol", "$", "TimeZoneId", c.path("TimeZoneId").asText(), "StartDate", c.path("StartDate").asText(),
                "EndDate", c.path("EndDate").asText(), "LastChange", c.path("StartDate").asText(), "ReservationFields", "",
                "ReservationsUrl", "", "WebsiteUrl", "", "Addresses", arr(address));
    }

    private JsonNode barCodeType(int channelId) {
        for (JsonNode c : seed.get("channels"))
            if (c.path("ChannelId").asInt() == channelId) return obj("Result", obj("BarCodeType", c.path("BarCodeType").asText()));
        return fail(20, "Channel " + channelId + " was not found.");
    }

    private ArrayNode channelServices(JsonNode c) {
        ArrayNode names = arr(), out = arr();
        for (JsonNode o : c.path("Options")) names.add(o.path("option_description").asText());
        for (JsonNode p : c.path("RatePlans"))
            if (!p.path("Corporate").asBoolean())
                out.add(obj("Description", p.path("ProductDescription").asText(), "UnitPrice", p.path("DailyRate").asDouble(),
                        "OptionDescriptions", names));
        return out;
    }

    private JsonNode nonBurnable(String locationCode) {
        ArrayNode out = arr();
        boolean known = false;
        for (JsonNode l : seed.get("locations")) known |= l.path("Code").asText().equalsIgnoreCase(String.valueOf(locationCode));
        for (JsonNode c : seed.get("coupons"))
            if (c.path("LocationCode").asText().equalsIgnoreCase(String.valueOf(locationCode)))
                out.add(pick(c, "CouponType", "LocationId", "CorporateId", "Id", "Code", "CodeImageUrl"));
        if (!known) return obj("Status", 0, "Result", out, "Errors", obj("ErrorId", 22, "Message",
                "Unknown location " + locationCode + ".", "AdditionalInfo", ""));
        return obj("Status", 1, "Result", out);
    }

    // ---------------------------------------------------------------- shuttles

    private ArrayNode airports() {
        return pickAll(seed.get("airports"), "AirportID", "AirportCode", "AirportName", "Channels");
    }

    private ObjectNode nearestAirport(Req r) {
        double lat = toDouble(r.q("latitude")), lng = toDouble(r.q("longitude"));
        if (Double.isNaN(lat) || Double.isNaN(lng)) throw new ApiError(23, "latitude and longitude are required.");
        JsonNode best = null;
        for (JsonNode a : seed.get("airports"))
            if (best == null || distance(lat, lng, a) < distance(lat, lng, best)) best = a;
        JsonNode bestChannel = null;
        for (JsonNode c : best.path("Channels")) {
            JsonNode ad = channel(c.path("ChannelID").asInt()).get("Address");
            if (bestChannel == null || distance(lat, lng, ad) < distance(lat, lng, bestChannel.get("Address")))
                bestChannel = channel(c.path("ChannelID").asInt());
        }
        return obj("AirportId", best.path("AirportID").asInt(), "ChannelId", bestChannel == null ? null : bestChannel.get("ChannelId").asInt());
    }

    /** Raw answer; the background job only needs a 2xx. */
    private JsonNode nearestChannel(Req r) {
        double lat = toDouble(r.q("userLat")), lng = toDouble(r.q("userLong"));
        if (Double.isNaN(lat) || Double.isNaN(lng)) return fail(23, "userLat and userLong are required.");
        inbox.add(obj("ConsumerId", r.q("consumerId"), "UserLat", lat, "UserLong", lng));
        JsonNode best = null;
        for (JsonNode c : seed.get("channels"))
            if (best == null || distance(lat, lng, c.get("Address")) < distance(lat, lng, best.get("Address"))) best = c;
        return obj("Status", 1, "Result", obj("ChannelId", best.get("ChannelId").asInt(), "ChannelName", best.get("ChannelName").asText(),
                "DistanceKm", Math.round(distance(lat, lng, best.get("Address")) / 10.0) / 100.0));
    }

    private List<JsonNode> stops(JsonNode route) {
        List<JsonNode> stops = new ArrayList<>();
        for (JsonNode s : route.path("Stops")) if (s.has("Latitude") && s.has("Longitude")) stops.add(s);
        stops.sort(Comparator.comparingInt(s -> s.path("StopOrder").asInt()));
        return stops;
    }

    private ArrayNode routes(int channelId) {
        ArrayNode out = arr();
        for (JsonNode route : seed.get("shuttleRoutes")) {
            if (route.path("ChannelId").asInt() != channelId) continue;
            List<JsonNode> stops = stops(route);
            ArrayNode list = arr();
            for (int i = 0; i < stops.size(); i++) {
                ObjectNode s = stops.get(i).deepCopy();
                s.put("IsSource", i == 0);
                s.put("IsDestination", i == stops.size() - 1);
                list.add(s);
            }
            out.add(obj("RouteID", route.path("RouteID").asInt(), "RouteName", route.path("RouteName").asText(), "Stops", list));
        }
        return out;
    }

    /** Each shuttle drives round its route's stops (and back to the first) once per LoopSeconds, evenly spaced. */
    ArrayNode liveShuttles(int channelId, long nowMillis) {
        ArrayNode out = arr();
        for (JsonNode route : seed.get("shuttleRoutes")) {
            List<JsonNode> stops = stops(route);
            if (route.path("ChannelId").asInt() != channelId || stops.size() < 2) continue;
            int n = stops.size();
            double[] leg = new double[n];
            double loop = 0;
            for (int i = 0; i < n; i++) loop += leg[i] = distance(stops.get(i), stops.get((i + 1) % n));
            double period = route.path("LoopSeconds").asDouble(900) * 1000;
            JsonNode names = route.path("Shuttles");
            for (int k = 0; k < names.size(); k++) {
                double d = ((nowMillis + k * period / names.size()) % period) / period * loop;
                int i = 0;
                while (i < n - 1 && d > leg[i]) d -= leg[i++];
                JsonNode a = stops.get(i), b = stops.get((i + 1) % n);
                double f = leg[i] == 0 ? 0 : Math.min(1, d / leg[i]);
                double lat = lat(a) + (lat(b) - lat(a)) * f, lng = lng(a) + (lng(b) - lng(a)) * f;
                out.add(obj("Name", names.get(k).asText(), "Latitude", lat, "Longitude", lng,
                        "Bearing", Math.round(bearing(a, b) * 10) / 10.0, "SourceName", names.get(k).asText()));
            }
        }
        return out;
    }

    static double lat(JsonNode n) {
        return n.path("Latitude").asDouble();
    }

    static double lng(JsonNode n) {
        return n.path("Longitude").asDouble();
    }

    static double distance(double lat, double lng, JsonNode b) {
        return haversine(lat, lng, lat(b), lng(b));
    }

    static double distance(JsonNode a, JsonNode b) {
        return haversine(lat(a), lng(a), lat(b), lng(b));
    }

    /** Metres between two points. */
    static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Initial compass bearing from a to b, 0..360 degrees. */
    static double bearing(JsonNode a, JsonNode b) {
        double f1 = Math.toRadians(lat(a)), f2 = Math.toRadians(lat(b)), dl = Math.toRadians(lng(b) - lng(a));
        double y = Math.sin(dl) * Math.cos(f2), x = Math.cos(f1) * Math.sin(f2) - Math.sin(f1) * Math.cos(f2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    // ---------------------------------------------------------------- promotions

    /** A promo code (or its OptionDetails text) valid today for the channel, else null. */
    private JsonNode promo(String code, int channelId) {
        if (blank(code)) return null;
        LocalDateTime now = LocalDateTime.now();
        for (JsonNode p : seed.get("promoCodes")) {
            if (!code.trim().equalsIgnoreCase(p.path("DiscountCode").asText()) && !code.trim().equalsIgnoreCase(p.path("OptionDetails").asText()))
                continue;
            boolean channelOk = p.path("Channels").isEmpty();
            for (JsonNode c : p.path("Channels")) channelOk |= c.asInt() == channelId;
            boolean dateOk = !now.isBefore(LocalDateTime.parse(p.path("StartDate").asText(), ISO))
                    && !now.isAfter(LocalDateTime.parse(p.path("EndDate").asText(), ISO));
            return channelOk && dateOk ? p : null;
        }
        return null;
    }

    private ArrayNode promoList(int channelId, String productDescription) {
        ArrayNode out = arr();
        for (JsonNode p : seed.get("promoCodes"))
            if (promo(p.path("DiscountCode").asText(), channelId) != null)
                out.add(pick(p, "DiscountCode", "OptionDetails", "OptionId", "StartDate", "EndDate"));
        return out;
    }

    private ObjectNode promoValidate(Req r) {
        JsonNode p = promo(r.q("DiscountCode"), r.qi("ChannelId"));
        if (p == null) throw new ApiError(30, INVALID_PROMO);
        ObjectNode out = pick(p, "DiscountCode", "OptionDetails", "OptionId", "StartDate", "EndDate");
        out.put("IsValid", true);
        return out;
    }

    // ---------------------------------------------------------------- quotes and rates

    static LocalDateTime parseDate(String s, String field) {
        if (blank(s)) throw new ApiError(31, field + " is required.");
        String t = s.trim().replace('T', ' ');
        try {
            return LocalDateTime.parse(t.length() == 16 ? t + ":00" : t.substring(0, Math.min(19, t.length())), SPACED);
        } catch (RuntimeException e) {
            throw new ApiError(31, field + " '" + s + "' is not a date (yyyy-MM-dd HH:mm:ss).");
        }
    }

    /** Charged days: every started 24 hours counts, at least one. */
    static int days(LocalDateTime start, LocalDateTime end) {
        long minutes = ChronoUnit.MINUTES.between(start, end);
        return (int) Math.max(1, (minutes + 1439) / 1440);
    }

    private int pointsPerValue() {
        return seed.path("pointsPerValue").asInt(100);
    }

    private Quote newQuote(Account a, JsonNode channel, JsonNode rate, LocalDateTime start, LocalDateTime end) {
        Quote q = new Quote();
        q.id = nextQuote++;
        q.consumerId = a.id;
        q.channel = channel;
        q.rate = rate;
        q.start = start;
        q.end = end;
        quotes.put(q.id, q);
        return q;
    }

    private Quote quote(Account a, String id) {
        Quote q = quotes.get(toInt(id, -1));
        if (q == null || q.consumerId != a.id) throw new ApiError(32, "Quote " + id + " was not found.");
        return q;
    }

    private ObjectNode shop(Account a, Req r) {
        JsonNode channel = channel(toInt(r.s("ChannelId"), -1));
        LocalDateTime start = parseDate(r.s("StartDate"), "StartDate"), end = parseDate(r.s("EndDate"), "EndDate");
        if (!end.isAfter(start)) throw new ApiError(33, "The end date must be after the start date.");
        String code = r.s("DiscountPromo");
        JsonNode promo = promo(code, channel.path("ChannelId").asInt());
        boolean corporate = corporateDomain(a.profile.path("WorkEmailAddress").asText()) != null;
        ArrayNode results = arr();
        for (JsonNode rate : channel.path("RatePlans")) {
            if (rate.path("Corporate").asBoolean() && !corporate) continue;
            Quote q = newQuote(a, channel, rate, start, end);
            q.promo = promo;
            ObjectNode res = obj("ChannelId", channel.path("ChannelId").asInt(), "RateId", rate.path("RateId").asInt(),
                    "BasePrice", rate.path("DailyRate").asDouble(), "Features", rate.path("Features").asText(),
                    "ProductID", rate.path("ProductID").asText(), "ProductDescription", rate.path("ProductDescription").asText(),
                    "RateCategoryDescription", rate.path("RateCategoryDescription").asText(),
                    "IsEV", rate.path("IsEV").asBoolean(), "IsSGK", rate.path("IsSGK").asBoolean(), "QuoteItem", quoteJson(q));
            if (!blank(code) && promo == null) res.put("Message", INVALID_PROMO);
            results.add(res);
        }
        return obj("Results", results);
    }

    private ArrayNode options(Req r) {
        JsonNode channel = channel(toInt(r.args.get(0), -1));
        LocalDateTime start = parseDate(r.q("startDate"), "startDate"), end = parseDate(r.q("endDate"), "endDate");
        int rateId = r.qi("rateID"), days = days(start, end);
        ArrayNode out = arr();
        for (JsonNode o : channel.path("Options")) {
            int plan = o.path("rate_plan_id").asInt(0);
            if (plan != 0 && plan != rateId) continue;
            double rate = o.path("rate").asDouble();
            out.add(obj("option_id", o.path("option_id").asInt(), "option_code", o.path("option_code").asText(),
                    "option_code_id", o.path("option_code_id").asInt(), "option_description", o.path("option_description").asText(),
                    "option_details", o.path("option_details").asText(), "rate_plan_id", rateId, "start_date", ISO.format(start),
                    "end_date", ISO.format(end), "optional", true, "taxable", o.path("taxable").asBoolean(), "rate", rate,
                    "rate_operator", o.path("rate_operator").asText(), "discount", false, "discount_code", "",
                    "LineItemTypeId", o.path("LineItemTypeId").asInt(5),
                    "LineItemTotal", money(rate * ("PerDay".equals(o.path("rate_operator").asText()) ? days : 1))));
        }
        return out;
    }

    private ObjectNode changeOptions(Account a, Req r, boolean add) {
        Quote q = quote(a, r.args.get(0));
        if (q.bookingId != 0 && bookings.get(q.bookingId).canceled) throw new ApiError(34, "The reservation was canceled.");
        for (JsonNode o : r.json().path("Options")) {
            int id = toInt(text(find(o, "OptionId")), -1), qty = Math.max(1, toInt(text(find(o, "Quantity")), 1));
            JsonNode opt = option(q.channel, id);
            int plan = opt == null ? 0 : opt.path("rate_plan_id").asInt(0);
            if (opt == null || (plan != 0 && plan != q.rate.path("RateId").asInt()))
                throw new ApiError(35, "Option " + id + " is not offered with this rate.");
            if (add) q.options.put(id, qty);
            else q.options.remove(id);
        }
        if (q.bookingId != 0) price(bookings.get(q.bookingId));
        return quoteJson(q);
    }

    private ObjectNode applyPoints(Account a, Req r) {
        Quote q = quote(a, r.args.get(0));
        int points = toInt(r.args.get(1), -1);
        int available = balance(a) + (q.bookingId != 0 ? bookings.get(q.bookingId).redeemed : 0);
        if (points < 0) throw new ApiError(36, "The number of points is not valid.");
        if (points > available) throw new ApiError(37, "Not enough points: " + available + " available.");
        q.points = 0;
        double due = total(charges(q), 12);
        q.points = (int) Math.min(points, Math.floor(due * pointsPerValue()));
        if (q.bookingId != 0) price(bookings.get(q.bookingId));
        return quoteJson(q);
    }

    private ObjectNode quoteJson(Quote q) {
        return obj("QuoteId", q.id, "ChannelId", q.channel.path("ChannelId").asInt(),
                "ReservationId", q.bookingId == 0 ? null : q.bookingId, "ItemizedCharges", charges(q));
    }

    /**
     * The quote's line items: 1 parking (calendar days x daily rate, as the review counts them), 3 the charged days
     * beyond those (an arrival later in the day than the departure), options (their type, 5), 6 donation, 7 promo
     * (discount as a positive amount; OperatorType 2 percent, 1 amount), 9 tax, 12 amount that points may pay,
     * 14 loyalty credit, 13 total.
     */
    private ArrayNode charges(Quote q) {
        ArrayNode l = arr();
        int days = days(q.start, q.end), rateId = q.rate.path("RateId").asInt();
        int calendarDays = (int) Math.max(1, ChronoUnit.DAYS.between(q.start.toLocalDate(), q.end.toLocalDate()));
        double daily = q.rate.path("DailyRate").asDouble(), parking = money(days * daily), extras = 0, taxable = parking;
        l.add(item(q, 1, q.rate.path("ProductDescription").asText(), daily, calendarDays, money(calendarDays * daily), 0));
        if (days > calendarDays)
            l.add(item(q, 3, "Extra Day", daily, days - calendarDays, money(parking - money(calendarDays * daily)), 0));
        for (Map.Entry<Integer, Integer> e : q.options.entrySet()) {
            JsonNode o = option(q.channel, e.getKey());
            int qty = "PerDay".equals(o.path("rate_operator").asText()) ? days * e.getValue() : e.getValue();
            double t = money(o.path("rate").asDouble() * qty);
            l.add(item(q, o.path("LineItemTypeId").asInt(5), o.path("option_description").asText(), o.path("rate").asDouble(), qty, t, e.getKey()));
            extras += t;
            if (o.path("taxable").asBoolean()) taxable += t;
        }
        double donation = q.rate.path("Donation").asDouble();
        if (donation > 0) {
            l.add(item(q, 6, q.rate.path("DonationDescription").asText("Donation"), donation, 1, donation, 0));
            extras += donation;
        }
        double discount = 0;
        if (q.promo != null) {
            boolean percent = q.promo.has("Percent");
            double unit = percent ? q.promo.path("Percent").asDouble() : q.promo.path("Amount").asDouble();
            discount = percent ? money(parking * unit / 100) : Math.min(unit, parking);
            ObjectNode it = item(q, 7, q.promo.path("OptionDetails").asText(), unit, 1, discount, 0);
            it.put("OperatorType", percent ? 2 : 1);
            l.add(it);
            taxable -= discount;
        }
        double tax = money(Math.max(0, taxable) * q.channel.path("TaxRate").asDouble());
        l.add(item(q, 9, "Parking Tax", tax, 1, tax, 0));
        double gross = money(parking + extras - discount + tax);
        l.add(item(q, 12, "Amount Payable With Points", gross, 1, gross, 0));
        double credit = Math.min(gross, money(q.points / (double) pointsPerValue()));
        if (q.points > 0) l.add(item(q, 14, "Loyalty Points Redeemed", 1.0 / pointsPerValue(), q.points, credit, 0));
        l.add(item(q, 13, "Total", money(gross - credit), 1, money(gross - credit), 0));
        for (int i = 0; i < l.size(); i++) ((ObjectNode) l.get(i)).put("Id", q.id * 100 + i + 1);
        return l;
    }

    private ObjectNode item(Quote q, int type, String description, double unit, int quantity, double total, int optionId) {
        return obj("Id", 0, "ReservationId", q.bookingId == 0 ? null : q.bookingId, "RateId", q.rate.path("RateId").asInt(),
                "OptionId", optionId, "ChannelId", q.channel.path("ChannelId").asInt(), "Description", description,
                "UnitPrice", money(unit), "Quantity", quantity, "LineItemTotal", money(total), "LineItemTypeId", type);
    }

    static double total(JsonNode lines, int type) {
        double t = 0;
        for (JsonNode l : lines) if (l.path("LineItemTypeId").asInt() == type) t += l.path("LineItemTotal").asDouble();
        return money(t);
    }

    // ---------------------------------------------------------------- reservations

    private Booking reserve(Account a, Req r, Booking existing) {
        Quote q = quote(a, r.s("QuoteId"));
        if (q.bookingId != 0 && (existing == null || q.bookingId != existing.id))
            throw new ApiError(40, "Quote " + q.id + " is already booked.");
        String promoText = r.s("DiscountPromo");
        if (q.promo == null && !blank(promoText)) {
            q.promo = promo(promoText, q.channel.path("ChannelId").asInt());
            if (q.promo == null) throw new ApiError(30, INVALID_PROMO);
        }
        int available = balance(a) + (existing == null ? 0 : existing.redeemed);
        if (q.points > available) throw new ApiError(37, "Not enough points: " + available + " available.");
        ObjectNode card = null;
        String vault = r.s("paymentVaultId");
        if (!blank(vault)) {
            for (ObjectNode c : a.cards) if (c.path("ConsumerPaymentVaultId").asText().equals(vault.trim())) card = c;
            if (card == null) throw new ApiError(41, "Payment card " + vault + " was not found.");
        }
        if (card == null && q.channel.path("IsPrepaid").asBoolean())
            throw new ApiError(42, "A payment card is required for prepaid parking.");
        if (existing == null) return book(a, q, card, LocalDateTime.now());
        existing.quote.bookingId = 0;
        existing.quote = q;
        existing.card = card != null ? card : existing.card;
        q.bookingId = existing.id;
        price(existing);
        return existing;
    }

    private Booking book(Account a, Quote q, ObjectNode card, LocalDateTime created) {
        Booking b = new Booking();
        b.id = nextBooking++;
        b.consumerId = a.id;
        b.quote = q;
        b.card = card;
        b.created = created;
        q.bookingId = b.id;
        price(b);
        bookings.put(b.id, b);
        return b;
    }

    private void price(Booking b) {
        b.lines = charges(b.quote);
        b.total = total(b.lines, 13);
        b.credit = total(b.lines, 14);
        b.redeemed = b.quote.points;
        b.earned = (int) Math.floor(b.total) * seed.path("pointsEarnedPerDollar").asInt(5);
    }

    private Booking booking(String id) {
        Booking b = bookings.get(toInt(id, -1));
        if (b == null) throw new ApiError(43, "Reservation " + id + " was not found.");
        return b;
    }

    private Booking ownBooking(Account a, String id) {
        Booking b = booking(id);
        if (b.consumerId != a.id) throw new ApiError(43, "Reservation " + id + " was not found.");
        return b;
    }

    private Booking modifyReservation(Account a, Req r) {
        String id = r.s("confirmationNumber");
        Booking b = ownBooking(a, id);
        if (b.canceled) throw new ApiError(44, "Reservation " + id + " is canceled.");
        return reserve(a, r, b);
    }

    private String cancelReservation(Account a, Req r) {
        String id = r.s("reservationId");
        if (id == null) id = r.s("confirmationNumber");
        Booking b = ownBooking(a, id);
        if (b.canceled) throw new ApiError(45, "Reservation " + id + " is already canceled.");
        b.canceled = true;
        return "true";
    }

    private ObjectNode reservationAuth(Req r) {
        Booking b = booking(r.s("reservationId"));
        Account a = accounts.get(b.consumerId);
        String last = r.s("lastName"), email = r.s("email");
        if ((last != null && !last.trim().equalsIgnoreCase(a.profile.path("LastName").asText()))
                || (email != null && !email.trim().equalsIgnoreCase(a.profile.path("Email").asText())))
            throw new ApiError(43, "Reservation " + b.id + " was not found.");
        b.authKey = token();
        b.authCreated = ISO.format(LocalDateTime.now());
        return obj("ReservationId", b.id, "GetAuthKey", obj("Key", b.authKey, "ReservationId", b.id, "Created", b.authCreated));
    }

    private Booking bookingWithKey(Req r) {
        Booking b = booking(r.s("reservationId"));
        if (b.authKey == null || !b.authKey.equals(r.s("authKey"))) throw new ApiError(46, "The authorization key is not valid.");
        return b;
    }

    private String sendConfirmation(Req r) {
        Booking b = booking(String.valueOf(r.bodyInt("reservationId")));
        inbox.add(obj("ConfirmationSent", b.id));
        return "true";
    }

    private String status(Booking b) {
        return b.canceled ? "Canceled" : b.quote.end.isBefore(LocalDateTime.now(zone(b.quote.channel))) ? "Completed" : "Reserved";
    }

    private String fullAddress(JsonNode channel) {
        JsonNode ad = channel.get("Address");
        return String.format("%s, %s, %s %s", ad.path("Address1").asText(), ad.path("City").asText(),
                ad.path("State").asText(), ad.path("PostalCode").asText());
    }

    /** reservations/get. Receipt promo lines carry the discount as a negative amount (the confirmation screen flips it). */
    private ObjectNode confirmation(Booking b) {
        ArrayNode items = b.lines.deepCopy();
        for (JsonNode it : items)
            if (it.path("LineItemTypeId").asInt() == 7) ((ObjectNode) it).put("LineItemTotal", -it.path("LineItemTotal").asDouble());
        ObjectNode payment = null;
        if (b.card != null) {
            String type = "";
            for (JsonNode t : seed.get("cardTypes"))
                if (t.path("Id").asInt() == b.card.path("CreditTypeId").asInt()) type = t.path("Description").asText();
            payment = obj("Amount", b.total, "CreditCardLastFour", b.card.path("LastFourDigits").asText(), "CreditCardTypeDescription", type);
        }
        JsonNode ch = b.quote.channel;
        return obj("ReservationId", b.id, "ConfirmationNumber", b.id, "ChannelId", ch.path("ChannelId").asInt(),
                "ChannelName", ch.path("ChannelName").asText(), "ProductDescription", b.quote.rate.path("ProductDescription").asText(),
                "StartDate", ISO.format(utc(b.quote.start, ch)), "EndDate", ISO.format(utc(b.quote.end, ch)), "Timezone", ch.path("TimeZoneId").asText(),
                "Status", status(b), "QuoteId", b.quote.id, "ReceiptLineItems", items, "Payment", payment,
                "AmountRedeemed", b.credit, "PointsEarned", b.canceled ? 0 : b.earned, "FullAddress", fullAddress(ch));
    }

    private ArrayNode transactions(Account a) {
        List<Booking> mine = new ArrayList<>();
        for (Booking b : bookings.values()) if (b.consumerId == a.id) mine.add(b);
        mine.sort(Comparator.comparing((Booking b) -> b.quote.start).reversed());
        ArrayNode out = arr();
        for (Booking b : mine) {
            String start = US.format(b.quote.start), end = US.format(b.quote.end);
            String startUtc = US.format(utc(b.quote.start, b.quote.channel)), endUtc = US.format(utc(b.quote.end, b.quote.channel));
            out.add(obj("ID", b.id, "ConfirmationNumber", b.id, "ChannelId", b.quote.channel.path("ChannelId").asInt(),
                    "LocationId", b.quote.channel.path("LocationId").asInt(), "CheckInDate", startUtc, "StartDate", startUtc,
                    "EndDate", endUtc, "StartDateLocal", start, "EndDateLocal", end, "Status", status(b), "TotalAmount", b.total,
                    "DiscountCode", b.quote.promo == null ? "" : b.quote.promo.path("DiscountCode").asText(),
                    "AccruedPoints", b.canceled ? 0 : b.earned, "RedeemedPoints", b.canceled ? 0 : b.redeemed,
                    "TransactionDate", US.format(b.created)));
        }
        return out;
    }

    // ---------------------------------------------------------------- loyalty

    int balance(Account a) {
        int points = 0;
        for (ObjectNode j : a.adjustments) points += j.path("Points").asInt();
        for (Booking b : bookings.values()) if (b.consumerId == a.id && !b.canceled) points += b.earned - b.redeemed;
        return points;
    }

    private ObjectNode pointSummary(Account a) {
        int earned = 0, redeemed = 0, adjusted = 0, ppv = pointsPerValue();
        for (ObjectNode j : a.adjustments) adjusted += j.path("Points").asInt();
        for (Booking b : bookings.values())
            if (b.consumerId == a.id && !b.canceled) {
                earned += b.earned;
                redeemed += b.redeemed;
            }
        int total = balance(a);
        // PointValue: what PointsPerValue points are worth, in dollars (the redeem screen shows "100 points = $1")
        return obj("MemberID", memberCode(a), "EarnedPoints", earned, "RedeemedPoints", redeemed, "Adjustments", adjusted,
                "TotalPointBalance", total, "PointsPerValue", ppv, "PointValue", 1.0, "AccruedValue", earned / ppv,
                "RedeemedValue", redeemed / ppv, "TotalValue", money(total / (double) ppv),
                "ReservationAccruePoints", (double) earned, "ReservationAccrueValue", money(earned / (double) ppv),
                "TicketAccruePoints", 0.0, "TicketAccrueValue", 0.0);
    }

    private ArrayNode loyaltyHistory(Account a) {
        ArrayNode out = arr();
        int ppv = pointsPerValue();
        for (Booking b : bookings.values())
            if (b.consumerId == a.id && !b.canceled)
                out.add(obj("OrderDate", ISO.format(b.created), "OrderNumber", b.id, "PointsRedeemed", b.redeemed,
                        "ValueRedeemed", b.redeemed / ppv, "PointsRewarded", b.earned, "ValueRewarded", b.earned / ppv));
        return out;
    }

    private List<ObjectNode> adjustments(Account a, String membershipCode) {
        if (membershipCode != null && !membershipCode.equalsIgnoreCase(memberCode(a))) return new ArrayList<>();
        return a.adjustments;
    }

    // ---------------------------------------------------------------- small helpers

    private String store(Req r) {
        inbox.add(r.json());
        return "true";
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static JsonNode ok(Object result) {
        return obj("Status", 1, "Result", result == null ? JSON.nullNode() : result);
    }

    static ObjectNode fail(int id, String message) {
        return obj("Status", 0, "Errors", obj("ErrorId", id == 0 ? null : id, "Message", message, "AdditionalInfo", ""));
    }

    /** An object from key/value pairs; null values are left out. */
    static ObjectNode obj(Object... kv) {
        ObjectNode o = JSON.createObjectNode();
        for (int i = 0; i < kv.length; i += 2)
            if (kv[i + 1] != null) o.set((String) kv[i], kv[i + 1] instanceof JsonNode ? (JsonNode) kv[i + 1] : JSON.valueToTree(kv[i + 1]));
        return o;
    }

    static ArrayNode arr(JsonNode... items) {
        ArrayNode a = JSON.createArrayNode();
        for (JsonNode i : items) a.add(i);
        return a;
    }

    /** A copy of a seed object holding only the named fields. */
    static ObjectNode pick(JsonNode node, String... fields) {
        ObjectNode o = JSON.createObjectNode();
        for (String f : fields) if (node.has(f)) o.set(f, node.get(f).deepCopy());
        return o;
    }

    static ArrayNode pickAll(JsonNode array, String... fields) {
        ArrayNode out = arr();
        for (JsonNode n : array) out.add(pick(n, fields));
        return out;
    }

    static JsonNode find(JsonNode n, String key) {
        if (n == null || !n.isObject()) return null;
        if (n.has(key)) return n.get(key);
        for (Iterator<Map.Entry<String, JsonNode>> it = n.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            if (e.getKey().equalsIgnoreCase(key)) return e.getValue();
        }
        return null;
    }

    static String text(JsonNode v) {
        return v == null || v.isNull() || v.isContainerNode() ? null : v.asText();
    }

    static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    static boolean validEmail(String s) {
        return s != null && s.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    static int toInt(String s, int fallback) {
        try {
            return s == null ? fallback : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static double toDouble(String s) {
        try {
            return s == null ? Double.NaN : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static double money(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }
}
