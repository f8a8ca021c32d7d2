package app.accountmanagement

import android.content.res.Resources
import app.errors.ErrorMapper
import cgc.saudi.R
import retrofit2.HttpException

/** The backend refuses an edit whose password check fails with 401. */
fun Throwable.isWrongPassword(): Boolean = (this as? HttpException)?.code() == 401

/** The text an account edit shows for a failure: the wrong-password text, else the mapped error. */
fun Throwable.editErrorText(errorMapper: ErrorMapper, resources: Resources): String =
    if (isWrongPassword()) resources.getString(R.string.edit_user_data_bad_password)
    else errorMapper.mapThrowable(this).description

/** The backend's error code of a refused request ("USR250", ...), or "" when there is none. */
fun Throwable.errorCode(errorMapper: ErrorMapper): String = if (this is HttpException) errorMapper.mapThrowable(this).code else ""
