package unnamed

/**
 * Holds an optional receiver and the info of each parameter.
 */
class FunctionSignature(val receiver: ParameterInfo? = null, val parametersInfo: List<ParameterInfo> = emptyList())
