// Stand-in for the makeup SDK's rendering parameters (com.modiface.mfemakeupkit).
package com.modiface.mfemakeupkit.data

data class MFEMakeupRenderingParameters(val enabled: Boolean)
