/*
 * Moshi JSON qualifier, kept at runtime so Moshi can see it on annotated values.
 */
package com.sytania.merchant.data.model.qualifires

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DateTime
