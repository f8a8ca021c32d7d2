package app.mapper

/**
 * Maps a data model of type D to a view model of type V.
 */
interface DataMapper<D, V> {
    fun mapDataModelToViewModel(dataModel: D): V
}
