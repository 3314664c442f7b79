// Stand-in for firebase-inappmessaging (not served by Maven Central): the kind of an in-app
// message, with the constants the app uses.
package com.google.firebase.inappmessaging.model

enum class MessageType { BANNER }
