package nl.rendalio.bliss.presentation.ui.designsystem.scaffold

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The cast from the generic lambda type to the two-argument form cannot be checked at runtime.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$AppScaffoldKt` {
    /**
     * The integer is the group key the runtime uses to identify this lambda, so each key must stay
     * fixed and distinct from the others here.
     */
    @JvmField
    var lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(-1462713808, false, `ComposableSingletons$AppScaffoldKt$1`.INSTANCE) as Function2<Composer, Int, Unit>

    @JvmField
    var lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(798522144, false, `ComposableSingletons$AppScaffoldKt$2`.INSTANCE) as Function2<Composer, Int, Unit>

    @JvmField
    var lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(450354081, false, `ComposableSingletons$AppScaffoldKt$3`.INSTANCE) as Function2<Composer, Int, Unit>

    @JvmField
    var lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(-377691840, false, `ComposableSingletons$AppScaffoldKt$4`.INSTANCE) as Function2<Composer, Int, Unit>

    /**
     * Returns the one stored instance, never a new lambda.
     */
    fun `getLambda_1$presentation_blissProductionRelease`(): Function2<Composer, Int, Unit> {
        return lambda_1
    }

    fun `getLambda_2$presentation_blissProductionRelease`(): Function2<Composer, Int, Unit> {
        return lambda_2
    }

    fun `getLambda_3$presentation_blissProductionRelease`(): Function2<Composer, Int, Unit> {
        return lambda_3
    }

    fun `getLambda_4$presentation_blissProductionRelease`(): Function2<Composer, Int, Unit> {
        return lambda_4
    }
}
