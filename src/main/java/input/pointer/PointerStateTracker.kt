/*
 * Converts a raw pointer event into a PointerInputResult, pairing each change with the state
 * recorded for that pointer on its last pressed change. The states map holds only pointers that
 * are currently pressed: a pressed change writes or replaces its entry, and an unpressed change
 * removes it. Positions are stored in screen coordinates and converted to local ones through the
 * PositionCalculator when they are read back.
 */
package input.pointer

/**
 * Process pointer inputs, creates and store/update states, and populate the pointer input results
 */
internal class PointerStateTracker {

    /**
     * Keyed by pointer id; an entry exists only while the pointer's most recent change was
     * pressed.
     */
    private val states = mutableMapOf<PointerId, PointerState>()

    /**
     * After clearing, every pointer in the next event is treated as new, with previousDown false.
     */
    fun clear() {
        states.clear()
    }

    fun process(
        pointerInputEvent: PointerInputEvent,
        positionCalculator: PositionCalculator
    ): PointerInputResult {
        // LinkedHashMap keeps the order of the changes; if one id appears twice, the later change
        // replaces the earlier entry and sees the state the earlier one stored.
        val pointers = LinkedHashMap<PointerId, PointerInputState>(
            pointerInputEvent.changes.size
        )
        pointerInputEvent.changes.forEach {
            val id = it.id
            val previousState = states[id]
            // A new pointer reports its own time and position and no earlier press;
            // a pointer that is already down reports the state stored when it went down.
            val previousTime = if (previousState == null) it.uptime else previousState.downTime
            val previousPosition = if (previousState == null) {
                it.position
            } else {
                // The stored position is the screen position from the last pressed change, mapped
                // back into local coordinates.
                positionCalculator.calculateLocal(previousState.downPosition)
            }
            val previousDown = if (previousState == null) false else previousState.isPressed
            val current = PointerInputState(
                it.id,
                it.uptime,
                it.position,
                it.pressed,
                previousTime,
                previousPosition,
                previousDown,
                false,
                it.pointerIndex,
                it.type,
                it.scrollDelta
            )
            pointers[id] = current

            // The entry is overwritten on each pressed change, so previous values come from the
            // latest pressed change, not the first press: press at t=10, move at t=20, then the
            // event at t=30 gets previousTime 20.
            if (it.pressed) {
                states[id] = PointerState(
                    it.uptime,
                    it.positionOnScreen,
                    it.pressed,
                    it.pointerIndex
                )
            } else {
                // After a release, a later change with the same id is handled as a new pointer.
                states.remove(id)
            }
        }
        return (
                PointerInputResult(
                    pointers,
                    pointerInputEvent
                )
                )
    }

    private class PointerState(
        val downTime: Long,
        val downPosition: Long,
        val isPressed: Boolean,
        private val pointerIndex: Int
    )
}
