package io.dortatia.connect.data.error

/**
 * A response that may carry an error object instead of (or beside) its data.
 */
interface ErrorDataModelWrapper {
    val error: ErrorDataModel?
}
