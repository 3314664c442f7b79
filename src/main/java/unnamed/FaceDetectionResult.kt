package unnamed

/** What the face check of a story image found; the editor keeps it when no face was found. */
class FaceDetectionResult
