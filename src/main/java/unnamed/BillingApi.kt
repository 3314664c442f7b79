package unnamed

/**
 * The billing service; the subscriber screen creates it but calls no endpoint of it yet.
 */
interface BillingApi
