package com.dalmetro.app.ui.screens.simulator

// Pure form rules of both simulators, kept apart from the state holders so tests can call them.

private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
// Passport numbers are upper-cased on input, so only capitals and digits are expected here.
private val PASSPORT = Regex("^[A-Z0-9]{6,9}$")

internal const val NZ_FAMILY_NAME_CJK_ERROR =
    "Family name cannot contain Chinese characters. Use passport Latin spelling."

/** True if the text holds any CJK ideograph (Han characters, including the extension blocks). */
internal fun hasCjk(text: String): Boolean =
    text.codePoints().anyMatch { Character.UnicodeScript.of(it) == Character.UnicodeScript.HAN }

internal fun isValidEmail(email: String): Boolean = EMAIL.matches(email.trim())

internal fun isValidPassport(passport: String): Boolean = PASSPORT.matches(passport.trim())

/** Every reason the NZ form is refused, in the order the form shows its fields; empty when it passes. */
internal fun nzFormErrors(
    declarations: List<Boolean>,
    familyName: String,
    givenName: String,
    passportNumber: String,
    email: String
): List<String> = buildList {
    when {
        familyName.isBlank() -> add("请填写姓（Family name）")
        hasCjk(familyName) -> add(NZ_FAMILY_NAME_CJK_ERROR)
    }
    when {
        givenName.isBlank() -> add("请填写名（Given name）")
        hasCjk(givenName) -> add("名（Given name）须使用护照上的拼音")
    }
    if (!isValidPassport(passportNumber)) add("护照号码须为 6–9 位字母或数字")
    if (!isValidEmail(email)) add("邮箱格式不正确")
    if (declarations.any { !it }) add("请勾选全部声明")
}

/** Whether one AU form section is complete; the form can be submitted once every section is. */
internal fun auSectionValid(
    section: AuSection,
    familyName: String,
    givenNames: String,
    birthCity: String,
    passport1: String,
    passport2: String,
    email: String,
    phone: String,
    declarations: List<Boolean>
): Boolean = when (section) {
    AuSection.Personal -> familyName.isNotBlank() && !hasCjk(familyName) && givenNames.isNotBlank() && birthCity.isNotBlank()
    AuSection.Passport -> isValidPassport(passport1) && passport1 == passport2
    AuSection.Contact -> isValidEmail(email) && phone.count { it.isDigit() } >= 8
    AuSection.Declaration -> declarations.isNotEmpty() && declarations.all { it }
}
