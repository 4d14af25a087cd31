// Stand-in for the app's backend (not available here), for tests and the start command.
// No model can be had, so each AI endpoint and the assessment compute a plain rule-based answer
// from the request.
package com.dalmetro.stub.backend;

import static com.dalmetro.stub.backend.StubBackend.fail;
import static com.dalmetro.stub.backend.StubBackend.reply;
import static com.dalmetro.stub.backend.StubBackend.str;
import static com.dalmetro.stub.backend.StubBackend.trimmed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class StubAi {
    private StubAi() {}

    // ── Trip planner ───────────────────────────────────────────────────────────

    static Map<String, Object> tripPlan(JsonObject in) {
        int months = intOr(in, "duration", 12);
        int budget = intOr(in, "budget", 5000);
        if (months < 1 || months > 36) return fail("时长需在 1 到 36 个月之间");
        String city = trimmed(str(in, "destinationCity"));
        if (city == null) city = "nz".equals(str(in, "country")) ? "奥克兰" : "悉尼";
        String interests = or(in, "interests", "").toLowerCase(Locale.ROOT);
        int monthly = "nz".equals(str(in, "country")) ? 2000 : 2300;
        boolean travelFan = containsAny(interests, "旅行", "旅游", "travel", "徒步", "hiking", "冲浪", "surf", "滑雪", "ski", "自驾");
        // The first month settles in, the last prepares to leave, the middle splits work and travel.
        int settle = 1, leave = months >= 4 ? 1 : 0;
        int middle = months - settle - leave;
        int travel = middle <= 1 ? 0 : Math.max(1, (int) Math.round(middle * (travelFan ? 0.4 : 0.2)));
        int work = middle - travel;
        List<Map<String, Object>> phases = new ArrayList<>();
        List<String> hobby = new ArrayList<>();
        if (containsAny(interests, "冲浪", "surf", "海", "beach")) hobby.add("周末去海边冲浪或浮潜");
        if (containsAny(interests, "徒步", "hiking", "山")) hobby.add("走一条经典徒步路线");
        if (containsAny(interests, "美食", "food", "咖啡", "coffee")) hobby.add("逛当地集市和咖啡馆");
        if (containsAny(interests, "摄影", "photo")) hobby.add("拍摄日出日落和星空");
        if (hobby.isEmpty()) hobby.add("参加当地免费活动认识新朋友");
        addPhase(phases, "抵达" + city + "并安顿", settle, "落地手续与住处", (int) Math.round(settle * monthly * 1.5),
            List.of("办理电话卡和银行卡", "申请税号", "找短租或合租房"));
        if (work > 0) {
            List<String> acts = new ArrayList<>(List.of("投递简历并参加面试", "记录工时与工资单", "每月存下部分收入"));
            acts.add(hobby.get(0));
            addPhase(phases, "打工攒钱", work, "稳定工作和收入", work * monthly, acts);
        }
        if (travel > 0) addPhase(phases, "旅行与兴趣", travel, "用攒下的钱出行", (int) Math.round(travel * monthly * 1.4), hobby);
        if (leave > 0) addPhase(phases, "收尾与离境", leave, "退租、退税和行程", (int) Math.round(leave * monthly * 0.8),
            List.of("结清房租和押金", "申领养老金和退税", "订回程或下一站机票"));
        int total = phases.stream().mapToInt(p -> (int) p.get("estimatedCost")).sum();
        List<String> tips = new ArrayList<>();
        int startNeed = (int) Math.round(settle * monthly * 1.5) + monthly;
        if (budget < startNeed) tips.add("启动资金 " + budget + " 低于前两个月约 " + startNeed + " 的开销，落地后需尽快找到工作。");
        else tips.add("启动资金 " + budget + " 足够覆盖前两个月约 " + startNeed + " 的开销。");
        if (travel == 0) tips.add("行程较短，建议把旅行穿插在周末。");
        tips.add("全程预计开销约 " + total + "，打工收入可抵消大部分支出。");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("phases", phases);
        data.put("totalEstimate", total);
        data.put("tips", tips);
        return reply("data", data);
    }

    private static void addPhase(List<Map<String, Object>> phases, String title, int months, String focus, int cost, List<String> activities) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("title", title);
        p.put("months", months);
        p.put("focus", focus);
        p.put("estimatedCost", cost);
        p.put("activities", activities);
        phases.add(p);
    }

    // ── Resume ─────────────────────────────────────────────────────────────────

    static Map<String, Object> resume(JsonObject in) {
        String role = trimmed(str(in, "targetRole"));
        if (role == null) return fail("请选择目标工种");
        String name = trimmed(str(in, "name"));
        boolean nz = "nz".equals(str(in, "targetCountry"));
        String country = nz ? "New Zealand" : "Australia";
        List<String> skills = strings(in, "skills");
        String english = or(in, "englishLevel", "Conversational");
        String remarks = trimmed(str(in, "remarks"));
        StringBuilder sb = new StringBuilder();
        sb.append(name == null ? "Applicant" : name).append('\n');
        sb.append("Working Holiday Visa holder · ").append(country).append("\n\n");
        sb.append("OBJECTIVE\nSeeking a ").append(role).append(" position in ").append(country).append(". ")
            .append(or(in, "availability", "Available immediately")).append(".\n\n");
        sb.append("EXPERIENCE\n").append(or(in, "experienceLevel", "Eager to learn")).append(".\n\n");
        sb.append("SKILLS\n");
        for (String s : skills) sb.append("- ").append(s).append('\n');
        sb.append("- English: ").append(english).append("\n\n");
        sb.append("EDUCATION\n").append(or(in, "education", "High school")).append('\n');
        if (remarks != null) sb.append("\nADDITIONAL INFORMATION\n").append(remarks).append('\n');
        List<String> tips = new ArrayList<>();
        if (skills.size() < 3) tips.add("技能少于 3 项，建议再补充与" + role + "相关的技能。");
        if (english.equalsIgnoreCase("Basic")) tips.add("英语基础较弱，面试前多练习自我介绍和常用问答。");
        if (or(in, "experienceLevel", "").startsWith("No prior")) tips.add("没有相关经验时，突出体力、学习能力和可立即到岗。");
        tips.add("简历控制在一页内，附上" + (nz ? "新西兰" : "澳洲") + "当地电话和邮箱。");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("resume", sb.toString());
        data.put("tips", tips);
        data.put("raw", sb.toString());
        return reply("data", data);
    }

    // ── Document pre-check ─────────────────────────────────────────────────────

    // Each rule: keywords (any matches), severity, problem, fix.
    private static final Map<String, String[][]> DOC_RULES = Map.of(
        "passport", new String[][] {
            {"有效期|expiry|valid", "high", "未说明护照有效期", "确认护照在入境后仍有至少 6 个月有效期"},
            {"信息页|资料页|photo page|bio", "high", "未提到护照信息页", "上传完整的护照信息页"},
            {"清晰|clear|彩色|colour|color", "medium", "未说明扫描是否清晰", "使用彩色高清扫描件，四角完整无反光"},
            {"签名|signature", "low", "未提到护照签名", "确认护照签名栏已签名"}},
        "bank_statement", new String[][] {
            {"余额|balance", "high", "未说明账户余额", "提供显示余额的完整流水"},
            {"5000|5,000|4200|4,200|澳元|纽币|aud|nzd", "high", "未说明金额是否达标", "余额需不少于 5000 澳元（新西兰 4200 纽币）等值"},
            {"英文|english", "medium", "未说明是否为英文版", "在银行开具英文版流水或存款证明"},
            {"盖章|stamp|印章", "medium", "未提到银行盖章", "流水需加盖银行印章"},
            {"本人|姓名|name", "low", "未说明账户户名", "使用本人名下账户"}},
        "insurance", new String[][] {
            {"医疗|medical|住院|hospital", "high", "未说明是否含医疗保障", "选择含医疗和住院保障的保险"},
            {"期限|覆盖|period|coverage|整个", "high", "未说明保障期限", "保障期需覆盖整个停留期"},
            {"英文|english", "medium", "未说明保单语言", "准备英文保单"},
            {"保单号|policy", "low", "未提到保单号", "记下保单号和紧急联系电话"}},
        "medical", new String[][] {
            {"指定|panel|认可", "high", "未说明是否在指定医院体检", "在移民局指定的医院体检"},
            {"胸片|x-ray|xray|x光", "high", "未提到胸片检查", "确认已完成胸片检查"},
            {"hap|编号|参考号", "medium", "未提到体检编号", "体检时携带 HAP ID 或参考编号"},
            {"日期|date", "low", "未说明体检日期", "记下体检日期，结果有有效期"}});

    static Map<String, Object> docScan(JsonObject in) {
        String type = String.valueOf(str(in, "docType"));
        String text = trimmed(str(in, "description"));
        String[][] rules = DOC_RULES.get(type);
        if (rules == null) return fail("不支持的文件类型");
        if (text == null) return fail("请描述文件内容");
        String lower = text.toLowerCase(Locale.ROOT);
        int score = 100;
        List<Map<String, String>> issues = new ArrayList<>();
        List<String> suggestions = new ArrayList<>();
        for (String[] rule : rules) {
            if (containsAny(lower, rule[0].split("\\|"))) continue;
            score -= switch (rule[1]) { case "high" -> 25; case "medium" -> 15; default -> 8; };
            Map<String, String> issue = new LinkedHashMap<>();
            issue.put("severity", rule[1]);
            issue.put("problem", rule[2]);
            issue.put("fix", rule[3]);
            issues.add(issue);
        }
        if (text.length() < 20) {
            score -= 10;
            suggestions.add("描述较短，写明文件上的关键信息可以得到更准确的检查。");
        }
        if (issues.isEmpty()) suggestions.add("关键信息齐全，提交前再核对一遍姓名拼写。");
        else suggestions.add("先处理 " + issues.size() + " 个问题，其中高优先级的会直接影响审核。");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("score", Math.max(0, score));
        data.put("issues", issues);
        data.put("suggestions", suggestions);
        return reply("data", data);
    }

    // ── Interview ──────────────────────────────────────────────────────────────

    private static final int INTERVIEW_ANSWERS = 4;
    private static final int SHORT_ANSWER = 20;
    private static final Map<String, List<String>> QUESTIONS = Map.of(
        "farm_hand", List.of("Have you done any physical outdoor work before?", "Our shifts start at 6am, even in the heat. How do you feel about that?", "How long can you stay with us this season?"),
        "restaurant", List.of("Have you worked in a busy restaurant or cafe before?", "What would you do if a customer complained about their order?", "Which days and hours are you available?"),
        "hotel", List.of("Have you worked in customer service or hospitality?", "How would you handle a guest who arrives and their room is not ready?", "Are you comfortable working night or weekend shifts?"),
        "retail", List.of("Have you worked in a shop or handled cash before?", "How would you help a customer who cannot find a product?", "How many hours a week are you looking for?"));

    static Map<String, Object> interview(JsonObject in) {
        String message = trimmed(str(in, "message"));
        if (message == null) return fail("请输入回答");
        String role = String.valueOf(str(in, "role"));
        List<String> questions = QUESTIONS.get(role);
        if (questions == null) return fail("不支持的岗位");
        // The user's answers so far, counting the current message once.
        List<String> answers = new ArrayList<>();
        JsonElement conv = in.get("conversation");
        if (conv != null && conv.isJsonArray()) {
            for (JsonElement e : conv.getAsJsonArray()) {
                if (e.isJsonObject() && "user".equals(str(e.getAsJsonObject(), "role"))) answers.add(or(e.getAsJsonObject(), "content", ""));
            }
        }
        if (answers.isEmpty() || !answers.get(answers.size() - 1).trim().equals(message)) answers.add(message);
        int turn = answers.size();
        Map<String, Object> data = new LinkedHashMap<>();
        if (turn < INTERVIEW_ANSWERS) {
            data.put("reply", (message.length() < SHORT_ANSWER ? "Could you tell me a bit more next time? " : "Thanks, that's helpful. ") + questions.get(turn - 1));
            data.put("complete", false);
            data.put("feedback", null);
        } else {
            data.put("reply", "Thank you for your time. We'll be in touch soon!");
            data.put("complete", true);
            data.put("feedback", interviewFeedback(answers));
        }
        return reply("data", data);
    }

    private static String interviewFeedback(List<String> answers) {
        int chars = 0, shortOnes = 0;
        boolean examples = false;
        for (String a : answers) {
            chars += a.length();
            if (a.length() < SHORT_ANSWER) shortOnes++;
            examples |= containsAny(a.toLowerCase(Locale.ROOT), "year", "month", "worked", "experience", "for example", "年", "经验", "做过", "比如");
        }
        int average = chars / answers.size();
        int score = Math.min(100, 40 + Math.min(40, average / 2) - shortOnes * 5 + (examples ? 20 : 0));
        StringBuilder sb = new StringBuilder("面试评分：").append(Math.max(0, score)).append("/100。");
        sb.append("你回答了 ").append(answers.size()).append(" 个问题，平均每题 ").append(average).append(" 个字符。");
        if (shortOnes > 0) sb.append("有 ").append(shortOnes).append(" 个回答过短，建议每题说 2-3 句。");
        sb.append(examples ? "你用了具体经历举例，很好。" : "建议加入具体经历，例如做过什么、做了多久。");
        return sb.toString();
    }

    // ── Contract scan ──────────────────────────────────────────────────────────

    // Each clause: keywords, level, advice.
    private static final String[][] CLAUSES = {
        {"现金|cash", "high", "现金发薪：要求雇主提供工资单（payslip）并申报税号，避免无记录的黑工。"},
        {"押金|deposit|bond", "high", "押金：雇主收取工作押金通常不合法，房屋押金应交到官方押金机构。"},
        {"无薪|unpaid|免费试工", "high", "无薪试工：试工也应按工时付薪，超过短暂技能展示即须付钱。"},
        {"加班|overtime", "medium", "加班：确认加班费率（通常为 1.5 倍起）和计算方式。"},
        {"解约|终止|termination|notice|辞退", "medium", "解约：确认双方的通知期和最后一笔工资的结算时间。"},
        {"计件|piece rate|按箱|per bin", "medium", "计件工资：需书面约定，并保证收入不低于最低时薪。"},
        {"住宿|accommodation|扣除|deduct", "medium", "扣款：从工资中扣住宿或交通费须有你的书面同意，金额要合理。"},
        {"养老金|superannuation", "low", "养老金：雇主应在工资之外另缴养老金，离境后可申领。"}};
    private static final Pattern WAGE = Pattern.compile("(?:时薪|hourly rate|per hour|/hour|/小时|每小时)\\D{0,8}(\\d+(?:\\.\\d+)?)|(\\d+(?:\\.\\d+)?)\\s*(?:元|澳元|纽币|aud|nzd|\\$)?\\s*(?:/\\s*(?:小时|hour|hr)|每小时|per hour)", Pattern.CASE_INSENSITIVE);

    static Map<String, Object> contractScan(JsonObject in) {
        String content = trimmed(str(in, "content"));
        if (content == null) return fail("请粘贴合同内容");
        String lower = content.toLowerCase(Locale.ROOT);
        List<Map<String, String>> findings = new ArrayList<>();
        Matcher m = WAGE.matcher(content);
        if (m.find()) {
            String amount = m.group(1) != null ? m.group(1) : m.group(2);
            double wage = Double.parseDouble(amount);
            boolean nz = containsAny(lower, "nzd", "纽币", "新西兰", "new zealand");
            double minimum = nz ? 23.50 : 24.95;
            findings.add(finding("时薪 " + amount, wage < minimum ? "high" : "low", wage < minimum
                ? "时薪低于" + (nz ? "新西兰" : "澳洲") + "最低时薪 " + minimum + "，属于违法低薪。"
                : "时薪不低于最低时薪 " + minimum + "，临时工还应有 25% 补贴。"));
        } else if (containsAny(lower, "时薪", "hour", "工资", "wage")) {
            findings.add(finding("工资", "medium", "合同提到工资但未写明金额，要求写清时薪。"));
        }
        for (String[] c : CLAUSES) {
            for (String k : c[0].split("\\|")) {
                if (lower.contains(k)) {
                    findings.add(finding(excerpt(content, lower.indexOf(k)), c[1], c[2]));
                    break;
                }
            }
        }
        long high = findings.stream().filter(f -> f.get("level").equals("high")).count();
        String summary = findings.isEmpty() ? "未识别到常见条款，请确认合同写明时薪、工时、加班和解约条件。"
            : "识别到 " + findings.size() + " 条条款，其中 " + high + " 条高风险" + (high > 0 ? "，签字前请先与雇主确认。" : "。");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("summary", summary);
        data.put("findings", findings);
        return reply("data", data);
    }

    private static Map<String, String> finding(String clause, String level, String advice) {
        Map<String, String> f = new LinkedHashMap<>();
        f.put("clause", clause);
        f.put("level", level);
        f.put("advice", advice);
        return f;
    }

    /** The sentence around a keyword, so the finding quotes the contract. */
    private static String excerpt(String text, int at) {
        int from = at, to = at;
        while (from > 0 && !sentenceEnd(text, from - 1)) from--;
        while (to < text.length() && !sentenceEnd(text, to)) to++;
        String s = text.substring(from, to).trim();
        return s.length() > 60 ? s.substring(0, 60) + "…" : s;
    }

    /** A full stop ends a sentence only before a space or the end, so "1.5" stays whole. */
    private static boolean sentenceEnd(String text, int i) {
        char c = text.charAt(i);
        return "。；;！？!?\n".indexOf(c) >= 0 || c == '.' && (i + 1 == text.length() || Character.isWhitespace(text.charAt(i + 1)));
    }

    // ── Assessment ─────────────────────────────────────────────────────────────

    static Map<String, Object> assessment(JsonObject in, JsonObject countdown) {
        JsonElement a = in.get("answers");
        if (a == null || !a.isJsonObject()) return fail("缺少答案");
        JsonObject ans = a.getAsJsonObject();
        String nation = nationality(String.valueOf(str(ans, "nationality")));
        Integer age = ans.has("age") && ans.get("age").isJsonPrimitive() ? ans.get("age").getAsInt() : null;
        if (age == null && str(ans, "birthDate") != null) age = Period.between(LocalDate.parse(str(ans, "birthDate")), LocalDate.now()).getYears();
        if (age == null) return fail("缺少年龄或出生日期");
        String target = String.valueOf(str(ans, "targetCountry")).toLowerCase(Locale.ROOT);
        boolean hadWhv = bool(ans, "hadWhvBefore");
        String previousCountry = trimmed(str(ans, "previousWhvCountry"));
        boolean refused = bool(ans, "visaRefused");

        List<String> blockers = new ArrayList<>();
        List<Map<String, Object>> countries = new ArrayList<>();
        List<Map<String, Object>> plan = new ArrayList<>();
        boolean ageOk = age >= 18 && age <= 30;
        if (!ageOk) blockers.add("年龄 " + age + " 岁，不在 18-30 岁范围内");
        if (nation == null) blockers.add("所选护照不在本评估支持的范围内，请向移民局核实");
        int eligibleCount = 0;
        for (String code : target.equals("au") ? List.of("au") : target.equals("nz") ? List.of("nz") : List.of("au", "nz")) {
            boolean au = code.equals("au");
            String name = au ? "澳大利亚" : "新西兰";
            // A previous visa without a named country counts against both.
            boolean priorHere = hadWhv && (previousCountry == null
                || containsAny(previousCountry.toLowerCase(Locale.ROOT), code, name, au ? "austral" : "zealand"));
            if (priorHere) blockers.add("已持有过" + name + "打工度假签证，不能再次申请首签");
            boolean eligible = ageOk && nation != null && !priorHere;
            if (eligible) eligibleCount++;
            JsonObject cd = countdown.getAsJsonObject(code);
            String nextOpen = str(cd, au ? "registrationStart" : "nextOpen");
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("country", name);
            c.put("countryCode", code.toUpperCase(Locale.ROOT));
            c.put("eligible", eligible);
            c.put("subclass", au ? ("CN".equals(nation) ? "462" : "417") : "WHV");
            c.put("ageRequirement", "18-30 岁（递交申请时未满 31 岁）");
            c.put("nationalityEligible", nation != null);
            c.put("ballotRequired", au && "CN".equals(nation));
            c.put("previousWhvHistory", priorHere ? "曾持有该国打工度假签证" : "无该国打工度假签证记录");
            c.put("healthRequirements", List.of("按要求在指定医院体检", "停留期间持有医疗保险"));
            c.put("characterRequirements", refused ? List.of("无犯罪记录证明", "有拒签记录，申请时需如实申报并附说明") : List.of("无犯罪记录证明"));
            c.put("financialRequirement", au ? "不少于 5000 澳元的资金证明" : "不少于 4200 纽币的资金证明");
            c.put("englishRequirement", au && "CN".equals(nation) ? "功能性英语（如雅思总分 4.5）" : "CN".equals(nation) ? "基本英语能力（如雅思 5.5）" : "无强制英语要求");
            c.put("applicationMethod", au && "CN".equals(nation) ? "先网上登记抽签，中签后递交签证申请" : "开放时网上递交申请，先到先得");
            c.put("keyDeadlineNote", au && "CN".equals(nation) ? "抽签登记期约两周，错过需等下一轮" : "开放当天名额可能很快用完");
            c.put("nextOpenDate", nextOpen);
            List<String> tips = new ArrayList<>();
            if (eligible && age == 30) tips.add("你今年 30 岁，务必在 31 岁生日前递交申请");
            if (refused) tips.add("准备拒签原因的书面说明");
            tips.add(au ? "提前准备英文资金证明和学历证明" : "开放前准备好护照和付款方式");
            c.put("tips", tips);
            countries.add(c);
            if (eligible) planItem(plan, (au ? "在开放时登记/申请澳大利亚签证" : "在开放时申请新西兰签证"), nextOpen);
        }
        List<Map<String, Object>> checklist = new ArrayList<>();
        int unchecked = 0;
        JsonElement req = ans.get("requirements");
        if (req != null && req.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : req.getAsJsonObject().entrySet()) {
                boolean done = e.getValue().isJsonPrimitive() && e.getValue().getAsBoolean();
                if (!done) {
                    unchecked++;
                    planItem(plan, "完成准备项：" + e.getKey(), null);
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("item", e.getKey());
                item.put("completed", done);
                item.put("importance", "high");
                checklist.add(item);
            }
        }
        if (refused) planItem(plan, "整理拒签记录和说明材料", null);
        String overall = eligibleCount == 0 ? "not_eligible" : unchecked > 0 || refused || !blockers.isEmpty() ? "conditional" : "eligible";
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("overallEligibility", overall);
        result.put("countries", countries);
        result.put("actionPlan", plan);
        result.put("blockers", blockers);
        result.put("preparationChecklist", checklist);
        return reply("data", result);
    }

    private static void planItem(List<Map<String, Object>> plan, String action, String deadline) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("priority", plan.size() + 1);
        p.put("action", action);
        p.put("deadline", deadline);
        plan.add(p);
    }

    /** Passport code for the supported choices (enum name, label or code), else null. */
    private static String nationality(String value) {
        String v = value.toLowerCase(Locale.ROOT);
        if (containsAny(v, "mainland", "中国大陆", "china") || v.equals("cn")) return "CN";
        if (containsAny(v, "hongkong", "hong kong", "香港") || v.equals("hk")) return "HK";
        if (containsAny(v, "taiwan", "台湾") || v.equals("tw")) return "TW";
        if (containsAny(v, "japan", "日本") || v.equals("jp")) return "JP";
        if (containsAny(v, "korea", "韩国") || v.equals("kr")) return "KR";
        return null;
    }

    // ── Helpers ────────────────────────────────────────────────────────────────

    private static boolean containsAny(String text, String... words) {
        for (String w : words) if (text.contains(w)) return true;
        return false;
    }

    private static String or(JsonObject o, String key, String fallback) {
        String s = trimmed(str(o, key));
        return s == null ? fallback : s;
    }

    private static int intOr(JsonObject o, String key, int fallback) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsInt() : fallback;
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(x -> out.add(x.getAsString()));
        return out;
    }
}
