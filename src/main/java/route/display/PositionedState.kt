/*
 * Pairs a bottom sheet state with an integer position, both immutable.
 */
package route.display

class PositionedState(val state: BottomSheetState, val position: Int)
