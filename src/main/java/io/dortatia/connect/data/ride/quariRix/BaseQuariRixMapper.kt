package io.dortatia.connect.data.ride.quariRix

import app.mapper.DataMapper

/** Maps the user's upcoming rides to a view model. */
interface BaseQuariRixMapper<V> : DataMapper<List<UpcomingRideWrapper>, V>
