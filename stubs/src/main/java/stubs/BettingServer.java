// Stand-in for the betting server the MIDlet posts to, which cannot be had here. It answers the
// pages of the protocol (../shared/PROTOCOL.md) from the request and the state it keeps in memory,
// loaded at start from a small data file (classpath resource /betting-server-data.txt by default).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.BufferedReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Pages are matched on the last path segment, so any path prefix reaches them. Every answer is
 * "S~..." or "F~code~message" (server time alone has no envelope). Stake rule: the stake of a
 * bet row (a row with a number before its first '#', not a "D#" date row, "+" lottery row or
 * "**" phone row) is the sum of the decimal amounts after its '#'s ("1234#1#0.5" stakes 1.50);
 * a ticket's stake is the sum over its bet rows.
 */
public class BettingServer {

    interface Page {
        String answer(String[] f, String opt) throws Failure;
    }

    static class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Agent {
        String id, user, password, buyMethod, line2, line3, inputMethods, betTypes, betType, loginSeq;
        int runNo, inputMethod;
        List<String> subAgents, currencies;
        List<Ticket> tickets = new ArrayList<Ticket>();
        Map<String, String> longTime = new LinkedHashMap<String, String>();
        List<String> badLines = new ArrayList<String>();
    }

    static class Ticket {
        int page;
        String date, agentRow, currency;
        List<String> rows; // the bet rows, as the buy screens take them back
        boolean special, isVoid, rebought;
    }

    private static final String DRAW_TYPES = "MPTSBKWHE";

    private final Map<String, String> data;
    private final Map<String, Agent> agents = new LinkedHashMap<String, Agent>();
    private final Map<String, Page> pages = new HashMap<String, Page>();
    private HttpServer server;
    private int loginCount;

    public static BettingServer start(int port, String dataFile) throws IOException {
        InputStream in = dataFile == null
                ? BettingServer.class.getResourceAsStream("/betting-server-data.txt")
                : new FileInputStream(dataFile);
        if (in == null) {
            throw new IOException("betting-server-data.txt not found");
        }
        BettingServer s;
        try {
            s = new BettingServer(load(in));
        } finally {
            in.close();
        }
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BettingServer s = start(Integer.getInteger("betting.port", 8080), System.getProperty("betting.data"));
        System.out.println("Betting server stand-in on http://127.0.0.1:" + s.getPort() + "/");
    }

    // ---------------------------------------------------------------- data file and state

    /** "key=value" lines; '#' lines and blank lines skipped; "\n" and "\\" escapes in values. */
    static Map<String, String> load(InputStream in) throws IOException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line; (line = r.readLine()) != null; ) {
            if (line.trim().isEmpty() || line.trim().startsWith("#") || line.indexOf('=') < 0) {
                continue;
            }
            int eq = line.indexOf('=');
            String v = line.substring(eq + 1);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < v.length(); i++) {
                char c = v.charAt(i);
                if (c == '\\' && i + 1 < v.length()) {
                    char n = v.charAt(++i);
                    sb.append(n == 'n' ? '\n' : n);
                } else {
                    sb.append(c);
                }
            }
            map.put(line.substring(0, eq).trim(), sb.toString());
        }
        return map;
    }

    BettingServer(Map<String, String> data) {
        this.data = data;
        for (String key : data.keySet()) {
            if (key.startsWith("agent.") && key.endsWith(".user")) {
                String id = key.substring(6, key.length() - 5);
                Agent a = new Agent();
                a.id = id;
                a.user = data.get(key);
                a.password = get("agent." + id + ".password");
                a.runNo = Integer.parseInt(get("agent." + id + ".runNo").trim());
                a.inputMethod = Integer.parseInt(get("agent." + id + ".inputMethod").trim());
                a.buyMethod = get("agent." + id + ".buyMethod");
                a.line2 = get("agent." + id + ".line2");
                a.line3 = get("agent." + id + ".line3");
                a.subAgents = list(get("agent." + id + ".subAgents"));
                a.currencies = list(get("agent." + id + ".currencies"));
                a.inputMethods = get("agent." + id + ".inputMethods");
                a.betTypes = get("agent." + id + ".betTypes");
                a.betType = get("agent." + id + ".betType");
                agents.put(id, a);
            }
        }
        for (String key : data.keySet()) {
            if (key.startsWith("longTime.")) {
                int dot = key.indexOf('.', 9);
                agents.get(key.substring(9, dot)).longTime.put(key.substring(dot + 1), data.get(key));
            }
        }
        pages.put("mobLogin.asp", this::login);
        pages.put("mobSubAgents.asp", (f, o) -> "S~" + String.join("~", agent(f(f, 1)).subAgents));
        pages.put("mobCurrency.asp", (f, o) -> "S~" + String.join("~", agent(f(f, 0)).currencies));
        pages.put("mobBuy.asp", (f, o) -> buy(f, true, false));
        pages.put("mobBuy2.asp", (f, o) -> buy(f, false, false));
        pages.put("mobBuyNew4D.asp", (f, o) -> buy(f, true, true));
        pages.put("mobBuyNew4D2.asp", (f, o) -> buy(f, false, true));
        pages.put("mobBuyError.asp", this::buyError);
        pages.put("mobReprint.asp", this::reprint);
        pages.put("mobBalance.asp", this::balance);
        pages.put("mobBetRecords.asp", this::betRecords);
        pages.put("mobTotalStake.asp", this::totalStake);
        pages.put("mobOutstandingTicket.asp", this::outstanding);
        pages.put("mobResults.asp", this::results);
        pages.put("mobWinning.asp", (f, o) -> dated(f, "winning.", "No winning for "));
        pages.put("mobFightNumWinning.asp", (f, o) -> dated(f, "fight.", "No fight number winning for "));
        pages.put("mobMeaning.asp", this::meaning);
        pages.put("mobAnnouncement.asp", (f, o) -> localised(f, "announcement"));
        pages.put("mobAccountStat.asp", (f, o) -> localised(f, "accountStat"));
        pages.put("mobBetManual.asp", (f, o) -> localised(f, "manual"));
        pages.put("mobChangePwd.asp", this::changePassword);
        pages.put("mobCheckNewVersion.asp", this::checkNewVersion);
        pages.put("mobSetting.asp", this::setting);
        pages.put("mobAutoTicket.asp", this::longTimeTickets);
        pages.put("mobAutoTicketVoid.asp", this::deleteLongTimeTicket);
        pages.put("mobPlaceBet.asp", (f, o) -> "S~" + agent(f(f, 0)).line2);
        pages.put("mobServerTime.asp",
                (f, o) -> new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.US).format(new Date()));
    }

    private String get(String key) {
        String v = data.get(key);
        if (v == null) {
            throw new IllegalArgumentException("data file lacks " + key);
        }
        return v;
    }

    private static List<String> list(String commaList) {
        List<String> l = new ArrayList<String>();
        for (String s : commaList.split(",")) {
            if (!s.trim().isEmpty()) {
                l.add(s.trim());
            }
        }
        return l;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String page = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> params = new HashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            String e = params.get("e");
            String opt = params.get("opt");
            String[] f = e == null ? new String[0] : e.split("~", -1);
            System.out.println("[betting] " + path + (opt == null ? "" : " opt=" + opt) + " "
                    + Arrays.toString(f).replace("\r", "\\r").replace("\n", "\\n"));
            Page p = pages.get(page);
            if (p == null) {
                send(ex, 404, "Unknown page " + page);
                return;
            }
            String body;
            synchronized (this) {
                try {
                    body = p.answer(f, opt);
                } catch (Failure x) {
                    body = "F~" + x.code + "~" + x.getMessage();
                }
            }
            send(ex, 200, body);
        } catch (Exception x) {
            x.printStackTrace();
            send(ex, 500, "Server error: " + x);
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(b);
            os.close();
        }
        System.out.println("[betting]   -> " + status + " " + body.replace("\n", "\\n"));
    }

    // ---------------------------------------------------------------- helpers

    private static String f(String[] f, int i) {
        return i < f.length ? f[i] : "";
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    private Agent agent(String id) throws Failure {
        Agent a = agents.get(id);
        if (a == null) {
            throw new Failure(2002, "Agent not found");
        }
        return a;
    }

    private static int number(String s, String what) throws Failure {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Failure(2001, "Invalid " + what + ": " + s);
        }
    }

    private static Date date(String s) throws Failure {
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        df.setLenient(false);
        try {
            return df.parse(s.trim());
        } catch (ParseException e) {
            throw new Failure(2001, "Invalid date: " + s);
        }
    }

    private static String today() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    private static String locale(String code) {
        return "2".equals(code) ? "2" : "1";
    }

    private static String money(BigDecimal v) {
        return String.format(Locale.US, "%,.2f", v);
    }

    /** Index of the '#' ending the number of a bet row, or -1 when the row is no bet row. */
    private static int betHash(String row) {
        int idx = row.indexOf('#');
        if (idx <= 0 || row.startsWith("D#") || row.startsWith("+") || row.startsWith("**")) {
            return -1;
        }
        return idx;
    }

    private static BigDecimal stake(String row) {
        BigDecimal sum = BigDecimal.ZERO;
        int idx = betHash(row);
        if (idx < 0) {
            return sum;
        }
        for (String amount : row.substring(idx + 1).split("#")) {
            if (amount.trim().matches("\\d+(\\.\\d+)?")) {
                sum = sum.add(new BigDecimal(amount.trim()));
            }
        }
        return sum;
    }

    private static BigDecimal stake(Ticket t) {
        BigDecimal sum = BigDecimal.ZERO;
        for (String row : t.rows) {
            sum = sum.add(stake(row));
        }
        return sum;
    }

    private static boolean hasBetNumber(Ticket t, String betNo) {
        for (String row : t.rows) {
            int idx = betHash(row.trim());
            if (idx > 0 && row.trim().substring(0, idx).contains(betNo.trim())) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasText(Ticket t, String text) {
        for (String row : t.rows) {
            if (row.contains(text.trim())) {
                return true;
            }
        }
        return false;
    }

    /** The ticket as the client shows it: no '~', rows joined by '\n', phone rows as "HP:". */
    private static String ticketText(Ticket t) {
        StringBuilder sb = new StringBuilder("|P" + t.page + "| " + t.date);
        if (t.isVoid) {
            sb.append("\n|VOID|");
        }
        sb.append('\n').append(t.agentRow).append(t.currency.isEmpty() ? "" : " " + t.currency);
        for (String row : t.rows) {
            String r = row.trim();
            if (r.startsWith("**") || r.startsWith("#*#")) {
                r = "HP:" + r.substring(r.startsWith("**") ? 2 : 3);
            }
            sb.append('\n').append(r);
        }
        sb.append("\nTotal ").append(money(stake(t)));
        return sb.toString().replace('~', '-');
    }

    private static List<Ticket> on(Agent a, String date, Predicate<Ticket> also) {
        List<Ticket> l = new ArrayList<Ticket>();
        for (Ticket t : a.tickets) {
            if (t.date.equals(date.trim()) && also.test(t)) {
                l.add(t);
            }
        }
        return l;
    }

    private static Ticket ticket(Agent a, String page) throws Failure {
        for (Ticket t : a.tickets) {
            if (String.valueOf(t.page).equals(page.trim())) {
                return t;
            }
        }
        throw new Failure(2006, "No ticket with page number " + page);
    }

    // ---------------------------------------------------------------- pages

    /** version~username~password~btAddress */
    private String login(String[] f, String opt) throws Failure {
        for (Agent a : agents.values()) {
            if (a.user.equals(f(f, 1)) && a.password.equals(f(f, 2))) {
                a.loginSeq = "LS" + (++loginCount) + "-" + (System.currentTimeMillis() % 100000);
                return "S~" + a.id + "~" + a.runNo + "~" + a.buyMethod + "~" + a.loginSeq + "~" + a.inputMethod
                        + "~" + a.line2 + "~" + a.line3;
            }
        }
        throw new Failure(2000, "Wrong user name or password");
    }

    /**
     * version~agentId~nextTransNum~transactionTxt~loginSeq[~...][~currency as 9th field]. The
     * validating screen sends agent, currency, bet rows; the free-input screen agent, bet rows.
     */
    private String buy(String[] f, boolean validating, boolean special) throws Failure {
        Agent a = agent(f(f, 1));
        int next = number(f(f, 2), "transaction number");
        if (next != a.runNo + 1) {
            throw new Failure(2005, "Transaction number out of sequence: " + next
                    + ", expected " + (a.runNo + 1));
        }
        List<String> rows = new ArrayList<String>(Arrays.asList(f(f, 3).replace("\r", "").split("\n", -1)));
        Ticket t = new Ticket();
        t.agentRow = rows.remove(0).trim();
        t.currency = validating ? (rows.isEmpty() ? "" : rows.remove(0).trim()) : (blank(f(f, 8)) ? "" : f(f, 8));
        while (!rows.isEmpty() && rows.get(rows.size() - 1).trim().isEmpty()) {
            rows.remove(rows.size() - 1);
        }
        if (rows.isEmpty()) {
            throw new Failure(2001, "No bet rows");
        }
        t.rows = rows;
        t.page = next;
        t.date = today();
        t.special = special;
        a.tickets.add(t);
        a.runNo = next;
        return "S~" + next + "~" + ticketText(t) + "~" + a.runNo;
    }

    /** version~agentId~transactionTxt~errorLineNumber (1-based) */
    private String buyError(String[] f, String opt) throws Failure {
        Agent a = agent(f(f, 1));
        String[] rows = f(f, 2).split("\n", -1);
        int line = number(f(f, f.length - 1), "line number");
        String bad = line >= 1 && line <= rows.length ? rows[line - 1] : "";
        a.badLines.add(today() + " line " + line + ": " + bad);
        System.out.println("[betting]   bad line " + line + " from " + a.id + ": " + bad);
        return "S";
    }

    /** version~agentId~action~... (PROTOCOL.md section F) */
    private String reprint(String[] f, String opt) throws Failure {
        final Agent a = agent(f(f, 1));
        String action = f(f, 2);
        final String date = f(f, 3);
        switch (action) {
            case "4":
                return "S~" + a.runNo;
            case "1":
            case "9": {
                final String from = f(f, 4), to = f(f, 5);
                return list(on(a, date, t -> (!from.trim().matches("\\d+") || t.page >= Integer.parseInt(from.trim()))
                        && (!to.trim().matches("\\d+") || t.page <= Integer.parseInt(to.trim()))), f(f, 6));
            }
            case "6": {
                final String phone = f(f, 4);
                return list(on(a, date, t -> !blank(phone) && hasText(t, phone)), f(f, 5));
            }
            case "7":
                return list(on(a, date, t -> true), f(f, 4));
            case "8": {
                final String betNo = f(f, 4);
                return list(on(a, date, t -> !blank(betNo) && hasBetNumber(t, betNo)), f(f, 5));
            }
            case "3": {
                Ticket t = ticket(a, f(f, 4));
                if (t.isVoid) {
                    throw new Failure(2006, "Page " + t.page + " is void already");
                }
                t.isVoid = true;
                return "S~Page " + t.page + " voided\n" + ticketText(t);
            }
            case "5": {
                Ticket t = ticket(a, f(f, 4));
                t.rebought = true;
                return "S~" + String.join("\n", t.rows).replace('~', '-') + "~" + (t.special ? "2" : "1");
            }
            default:
                throw new Failure(2001, "Unknown reprint action " + action);
        }
    }

    /** "cur/total~~record~~record", 10 records a page; a record starts "dd/MM/yyyy|pageNo". */
    private static String list(List<Ticket> found, String pageNum) throws Failure {
        if (found.isEmpty()) {
            throw new Failure(2006, "No ticket found");
        }
        int total = (found.size() + 9) / 10;
        int cur = pageNum.trim().matches("\\d+") ? Integer.parseInt(pageNum.trim()) : 1;
        cur = Math.max(1, Math.min(cur, total));
        StringBuilder sb = new StringBuilder("S~" + cur + "/" + total);
        for (Ticket t : found.subList((cur - 1) * 10, Math.min(cur * 10, found.size()))) {
            sb.append("~~").append(t.date).append('|').append(t.page).append('\n').append(ticketText(t));
        }
        return sb.toString();
    }

    /** version~agentId~startDate~endDate~drawType. Draw type is shown; every ticket counts. */
    private String balance(String[] f, String opt) throws Failure {
        Agent a = agent(f(f, 1));
        Date start = date(f(f, 2)), end = date(f(f, 3));
        int count = 0, voids = 0;
        BigDecimal sales = BigDecimal.ZERO;
        for (Ticket t : a.tickets) {
            Date d = date(t.date);
            if (!d.before(start) && !d.after(end)) {
                count++;
                if (t.isVoid) {
                    voids++;
                } else {
                    sales = sales.add(stake(t));
                }
            }
        }
        String type = blank(f(f, 4)) ? "" : " " + f(f, 4);
        return "S~" + f(f, 2) + "-" + f(f, 3) + type + "\nTickets " + count + "\nVoid " + voids
                + "\nSales |" + money(sales) + "|";
    }

    /** version~agentId~agentCode~number~drawDate~action (1 number, 2 date, 3 page, 4 page history) */
    private String betRecords(String[] f, String opt) throws Failure {
        Agent a = agent(f(f, 1));
        final String code = f(f, 2), number = f(f, 3), date = f(f, 4), action = f(f, 5);
        List<Ticket> ts = on(a, date, t -> blank(code) || t.agentRow.equalsIgnoreCase(code.trim()));
        StringBuilder sb = new StringBuilder("Bet records " + date + (blank(code) ? "" : " " + code.trim()));
        BigDecimal total = BigDecimal.ZERO;
        int lines = 0;
        if ("1".equals(action)) {
            if (blank(number)) {
                throw new Failure(2001, "Number missing");
            }
            sb.append("\nNumber ").append(number.trim());
            for (Ticket t : ts) {
                for (String row : t.rows) {
                    int idx = betHash(row.trim());
                    if (!t.isVoid && idx > 0 && row.trim().substring(0, idx).contains(number.trim())) {
                        sb.append("\nP").append(t.page).append(' ').append(row.trim());
                        total = total.add(stake(row.trim()));
                        lines++;
                    }
                }
            }
        } else if ("2".equals(action)) {
            int voids = 0;
            for (Ticket t : ts) {
                if (t.isVoid) {
                    voids++;
                } else {
                    total = total.add(stake(t));
                }
                lines++;
            }
            sb.append("\nTickets ").append(lines).append("\nVoid ").append(voids);
        } else if ("3".equals(action) || "4".equals(action)) {
            for (Ticket t : ts) {
                if (!t.isVoid || "4".equals(action)) {
                    sb.append("\nP").append(t.page).append(' ').append(money(stake(t))).append(t.isVoid ? " VOID" : "");
                    total = total.add(t.isVoid ? BigDecimal.ZERO : stake(t));
                    lines++;
                }
            }
        } else {
            throw new Failure(2001, "Unknown bet records action " + action);
        }
        return "S~" + sb + (lines == 0 ? "\nNo records" : "\nTotal |" + money(total) + "|");
    }

    /** version~agentId~drawDate */
    private String totalStake(String[] f, String opt) throws Failure {
        Agent a = agent(f(f, 1));
        List<Ticket> ts = on(a, f(f, 2), t -> !t.isVoid);
        BigDecimal total = BigDecimal.ZERO;
        for (Ticket t : ts) {
            total = total.add(stake(t));
        }
        return "S~" + f(f, 2) + "\nTickets " + ts.size() + "\nTotal |" + money(total) + "|";
    }

    /** version~agentId~localeCode~date: the tickets of that date not voided. */
    private String outstanding(String[] f, String opt) throws Failure {
        Agent a = agent(f(f, 1));
        List<Ticket> ts = on(a, f(f, 3), t -> !t.isVoid);
        if (ts.isEmpty()) {
            return "S~No outstanding tickets for " + f(f, 3);
        }
        StringBuilder sb = new StringBuilder("S~" + f(f, 3));
        BigDecimal total = BigDecimal.ZERO;
        for (Ticket t : ts) {
            sb.append("\nP").append(t.page).append(' ').append(money(stake(t)));
            total = total.add(stake(t));
        }
        return sb + "\nTotal |" + money(total) + "|";
    }

    /** version~agentId~drawDate~drawType (the letters of the draw types asked, e.g. MPTSBKWHE) */
    private String results(String[] f, String opt) throws Failure {
        agent(f(f, 1));
        String date = f(f, 2).trim();
        StringBuilder sb = new StringBuilder();
        String asked = f(f, 3);
        for (int i = 0; i < DRAW_TYPES.length(); i++) {
            char c = DRAW_TYPES.charAt(i);
            String r = data.get("result." + date + "." + c);
            if (asked.indexOf(c) >= 0 && r != null) {
                sb.append(sb.length() == 0 ? "" : "\n\n").append('|').append(c).append("| ").append(date)
                        .append('\n').append(r);
            }
        }
        return "S~" + (sb.length() == 0 ? "No results for " + date : sb.toString());
    }

    /** version~agentId~date: the data file's text for that date, or a "none" text. */
    private String dated(String[] f, String prefix, String none) throws Failure {
        agent(f(f, 1));
        String text = data.get(prefix + f(f, 2).trim());
        return "S~" + (text == null ? none + f(f, 2) : text);
    }

    /** version~agentId~localeCode: the data file's text for that locale (English if none). */
    private String localised(String[] f, String key) throws Failure {
        agent(f(f, 1));
        String text = data.get(key + "." + locale(f(f, 2)));
        return "S~" + (text == null ? data.get(key + ".1") : text);
    }

    /** version~agentId~localeCode~type~field: type 1 a number's meaning, 2 the numbers of words. */
    private String meaning(String[] f, String opt) throws Failure {
        agent(f(f, 1));
        String loc = locale(f(f, 2));
        String field = f(f, 4).trim();
        if ("1".equals(f(f, 3)) || (!"2".equals(f(f, 3)) && field.matches("\\d+"))) {
            String m = data.get("meaning." + loc + ".number." + field);
            return "S~" + (m == null ? "No meaning for " + field : field + " = " + m);
        }
        StringBuilder sb = new StringBuilder();
        String prefix = "meaning." + loc + ".word.";
        for (Map.Entry<String, String> e : data.entrySet()) {
            String word = e.getKey().startsWith(prefix) ? e.getKey().substring(prefix.length()) : null;
            if (word != null && !field.isEmpty()
                    && word.toLowerCase(Locale.ROOT).contains(field.toLowerCase(Locale.ROOT))) {
                sb.append(sb.length() == 0 ? "" : "\n").append(word).append(" = ").append(e.getValue());
            }
        }
        return "S~" + (sb.length() == 0 ? "No meaning for " + field : sb.toString());
    }

    /** version~agentId~oldPassword~newPassword */
    private String changePassword(String[] f, String opt) throws Failure {
        Agent a = agent(f(f, 1));
        if (!a.password.equals(f(f, 2))) {
            throw new Failure(2000, "Wrong password");
        }
        if (blank(f(f, 3))) {
            throw new Failure(2001, "New password missing");
        }
        a.password = f(f, 3);
        return "S~Password changed";
    }

    /** version~agentId: Y~url when the data file's latest version is newer than the request's. */
    private String checkNewVersion(String[] f, String opt) {
        String[] latest = get("version.latest").trim().split("\\.");
        String[] mine = f(f, 0).trim().split("\\.");
        int cmp = 0;
        for (int i = 0; cmp == 0 && i < Math.max(latest.length, mine.length); i++) {
            cmp = Integer.compare(part(latest, i), part(mine, i));
        }
        return cmp > 0 ? "S~Y~localhost:" + getPort() + "/" + get("version.path") : "S~N";
    }

    private static int part(String[] parts, int i) {
        return i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0;
    }

    /** opt=1: version~agentId~localeCode; opt=2: version~agentId~inputMethod~betType~buyMethod */
    private String setting(String[] f, String opt) throws Failure {
        Agent a = agent(f(f, 1));
        if ("1".equals(opt)) {
            return "S~" + a.inputMethods + "~" + a.inputMethod + "~" + a.betTypes + "~" + a.betType;
        }
        if (!"2".equals(opt)) {
            throw new Failure(2001, "Unknown opt " + opt);
        }
        int input = number(f(f, 2), "input method");
        if (!("|" + a.inputMethods).contains("|" + input + ",")) {
            throw new Failure(2001, "Unknown input method " + input);
        }
        String betType = f(f, 3).trim();
        if (!("|" + a.betTypes + "|").contains("|" + betType + "|")) {
            throw new Failure(2001, "Unknown bet type " + betType);
        }
        a.inputMethod = input;
        a.betType = betType;
        if (f(f, 4).trim().length() == 1) {
            a.buyMethod = f(f, 4).trim();
        }
        if (data.containsKey("betType." + betType + ".line2")) {
            a.line2 = data.get("betType." + betType + ".line2");
            a.line3 = data.get("betType." + betType + ".line3");
        }
        return "S~" + a.line2 + "~" + a.line3;
    }

    /** agentId: records "ticketId\nrow\nrow" separated by "~~"; no tickets gives "S~". */
    private String longTimeTickets(String[] f, String opt) throws Failure {
        Agent a = agent(f(f, 0));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : a.longTime.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "~~").append(e.getKey()).append('\n').append(e.getValue().replace('~', '-'));
        }
        return "S~" + sb;
    }

    /** ticketId only */
    private String deleteLongTimeTicket(String[] f, String opt) throws Failure {
        for (Agent a : agents.values()) {
            for (Iterator<String> it = a.longTime.keySet().iterator(); it.hasNext(); ) {
                if (it.next().equals(f(f, 0).trim())) {
                    it.remove();
                    return "S~Long-time ticket " + f(f, 0).trim() + " deleted";
                }
            }
        }
        throw new Failure(2006, "No long-time ticket " + f(f, 0));
    }
}
