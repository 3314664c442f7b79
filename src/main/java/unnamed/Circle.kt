package unnamed

/** A circle being drawn: its centre and radius in pixels. */
class Circle {
    var centerX = 0F
    var centerY = 0F
    var radius = 0F
}
