package io.didomi.sdk

/**
 * Parameters carried by an API event (consent asked, consent given, purpose changed, metrics...).
 */
interface ApiEventParameters
