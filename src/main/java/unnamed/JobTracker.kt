package unnamed

/** Keeps the jobs a screen's model starts (the story editor holds one). */
class JobTracker
