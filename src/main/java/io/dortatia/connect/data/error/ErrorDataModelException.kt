package io.dortatia.connect.data.error

/**
 * Thrown when a response carries an error object; its shape is the error body `{"error": {...}}`.
 */
class ErrorDataModelException(val error: ErrorDataModel) : RuntimeException(error.code)
