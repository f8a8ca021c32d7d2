package io.dortatia.connect.voiceCall.model

/** Who is on the other end of the call, as the call screen shows it. */
data class CallModel(val driverName: String, val vehicleInformation: String)
