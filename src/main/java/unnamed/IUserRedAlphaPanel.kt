package unnamed

/** Marks a page with the user's translucent red-tinted header panel (the profile pages). */
interface IUserRedAlphaPanel
