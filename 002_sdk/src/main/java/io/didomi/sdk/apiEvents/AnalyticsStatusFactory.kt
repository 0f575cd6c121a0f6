package io.didomi.sdk.apiEvents

import kotlin.NoWhenBranchMatchedException

/**
 * Builds the `analyticsStatus` payload with a single, explicit rule:
 *
 * User has NOT chosen yet (empty token) → purposes in gpcAffectedPurposeIds
 *   are OFF with source GPC, others take the default of their processing rule.
 *
 * User HAS chosen → token alone drives polarity/source, those purposes come
 *   from the TOKEN. Purposes NOT in the token fall back to the default of
 *   their processing rule.
 *
 * All GPC-derived purposes emit polarity OFF; a token choice always takes
 * precedence over GPC.
 *
 * The first score covers the consent purposes only, the second one all
 * purposes, which are also returned sorted by id and processing rule.
 */
internal fun buildAnalyticsStatus(
    consentPurposeIds: Set<String>,
    legIntPurposeIds: Set<String>,
    enabledPurposeIds: Set<String>,
    disabledPurposeIds: Set<String>,
    enabledLegIntPurposeIds: Set<String>,
    disabledLegIntPurposeIds: Set<String>,
    gpcAffectedPurposeIds: Set<String> = emptySet(),
): AnalyticsStatus {
    // Any non-empty choice set counts as a user choice, so GPC can only apply when all four sets
    // are empty.
    val userHasChosen = enabledPurposeIds.isNotEmpty() ||
        disabledPurposeIds.isNotEmpty() ||
        enabledLegIntPurposeIds.isNotEmpty() ||
        disabledLegIntPurposeIds.isNotEmpty()

    val consentRows = buildPurposes(
        consentPurposeIds, AnalyticsStatus.ProcessingRule.OPT_IN,
        enabledPurposeIds, disabledPurposeIds, userHasChosen, gpcAffectedPurposeIds
    )
    val legIntRows = buildPurposes(
        legIntPurposeIds, AnalyticsStatus.ProcessingRule.OPT_OUT,
        enabledLegIntPurposeIds, disabledLegIntPurposeIds, userHasChosen, gpcAffectedPurposeIds
    )
    // Rows are ordered by id, then processing rule, so an id present in both the consent and
    // leg-int sets yields two adjacent rows, e.g. ("1", OPT_IN) before ("1", OPT_OUT).
    val rows = (consentRows + legIntRows)
        .sortedWith(compareBy<AnalyticsStatus.Purpose>({ it.id }, { it.processingRule }))

    // The consent score covers consent rows only; the global score covers every row.
    val consentScore = computeScore(consentRows)
    val globalScore = computeScore(rows)
    return AnalyticsStatus(consent = consentScore, global = globalScore, purposes = rows)
}

private fun buildPurposes(
    ids: Set<String>,
    rule: AnalyticsStatus.ProcessingRule,
    enabledIds: Set<String>,
    disabledIds: Set<String>,
    userHasChosen: Boolean,
    gpcAffectedPurposeIds: Set<String>,
): List<AnalyticsStatus.Purpose> = ids.map { id ->
    val (polarity, source) = when {
        // Enabled is checked before disabled, so an id listed in both ends up ON.
        id in enabledIds -> AnalyticsStatus.Polarity.ON to AnalyticsStatus.PurposeSource.TOKEN
        id in disabledIds -> AnalyticsStatus.Polarity.OFF to AnalyticsStatus.PurposeSource.TOKEN
        // Once the user has chosen, a purpose missing from the token takes its rule default, not
        // GPC.
        !userHasChosen && id in gpcAffectedPurposeIds -> AnalyticsStatus.Polarity.OFF to AnalyticsStatus.PurposeSource.GPC
        else -> defaultPolarity(rule) to AnalyticsStatus.PurposeSource.DEFAULT
    }
    AnalyticsStatus.Purpose(id = id, processingRule = rule, polarity = polarity, source = source)
}

private fun defaultPolarity(rule: AnalyticsStatus.ProcessingRule): AnalyticsStatus.Polarity = when (rule) {
    AnalyticsStatus.ProcessingRule.OPT_IN -> AnalyticsStatus.Polarity.OFF
    AnalyticsStatus.ProcessingRule.OPT_OUT -> AnalyticsStatus.Polarity.ON
}

/**
 * Example: [ON, ON] gives ALL_ON, [ON, OFF] gives PARTIAL, [OFF, OFF] gives ALL_OFF and no rows
 * gives EMPTY.
 */
private fun computeScore(rows: List<AnalyticsStatus.Purpose>): AnalyticsStatus.Score {
    val status = when {
        rows.isEmpty() -> AnalyticsStatus.Status.EMPTY
        rows.all { it.polarity == AnalyticsStatus.Polarity.ON } -> AnalyticsStatus.Status.ALL_ON
        rows.any { it.polarity != AnalyticsStatus.Polarity.OFF } -> AnalyticsStatus.Status.PARTIAL
        else -> AnalyticsStatus.Status.ALL_OFF
    }
    // EXPLICIT as soon as one row comes from the token, even if every other row is a default.
    val type = if (rows.any { it.source == AnalyticsStatus.PurposeSource.TOKEN }) {
        AnalyticsStatus.ChoiceType.EXPLICIT
    } else {
        AnalyticsStatus.ChoiceType.IMPLICIT
    }
    return AnalyticsStatus.Score(status = status, choiceType = type)
}
