package schedule

import com.google.gson.annotations.SerializedName

/**
 * Whether a search or booking time is the time to arrive by or the time to depart at
 * (the API's "by" value).
 */
enum class ArriveOrDepart {
    @SerializedName("arrival") ARRIVAL,
    @SerializedName("departure") DEPARTURE
}
