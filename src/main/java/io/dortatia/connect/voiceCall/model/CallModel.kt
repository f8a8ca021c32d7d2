package io.dortatia.connect.voiceCall.model

/** Who is on the other end of the call, as the call screen shows it. */
data class CallModel(
    val calledId: String,
    val calledName: String,
    val callTitle: String,
    val caller: String,
    val carDetails: String,
    val optionsKey: String
) {
    constructor(driverName: String, vehicleInformation: String) : this("", driverName, vehicleInformation, "", "", "")

    val driverName get() = calledName
    val vehicleInformation get() = callTitle
}
