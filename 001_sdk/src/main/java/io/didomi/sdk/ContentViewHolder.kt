/*
 * Content-row holder reusing the header row binding and holder.
 */
package io.didomi.sdk

internal class ContentViewHolder(binding: HeaderRowBinding) : HeaderRowViewHolder(binding)
