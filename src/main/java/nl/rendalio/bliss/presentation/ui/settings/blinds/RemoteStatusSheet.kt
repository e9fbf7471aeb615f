/*
 * Shows a bottom sheet that cannot be cancelled and displays a tinted progress spinner with the
 * connecting heading and message. The user can leave only through its cancel button, which closes
 * the sheet and finishes the host activity. The view binding exists only between onCreateView and
 * onDestroyView. The title is kept in a field, so onViewCreated can apply it again when the view
 * is built.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds

import android.graphics.PorterDuff
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.databinding.SheetMovementStatusBinding

class RemoteStatusSheet : BottomSheetDialogFragment() {

    /**
     * Set to null in onDestroyView so the fragment does not keep the destroyed view tree; reading
     * binding while it is null throws.
     */
    private var _binding: SheetMovementStatusBinding? = null
    private val binding: SheetMovementStatusBinding
        get() = _binding!!

    var title: String = ""
        set(value) {
            field = value
            binding.statusTitleTv.text = title
        }

    init {
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.BottomSheetDialogTheme
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = SheetMovementStatusBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            statusCancelBtn.setOnClickListener {
                // Close sheet
                dismiss()
                // Finish parent activity
                activity?.finish()
            }

            val value = TypedValue()
            // Resolves the theme attribute to a resource id and then to a concrete color, so the
            // spinner follows whatever theme is active.
            requireContext().theme.resolveAttribute(R.attr.tint_primary, value, true)

            val resolvedColor = ContextCompat.getColor(requireContext(), value.resourceId)
            statusPb.indeterminateDrawable.setColorFilter(
                resolvedColor,
                PorterDuff.Mode.MULTIPLY
            )
            statusPb.visibility = View.VISIBLE
            // Resource id 0 clears any icon left in the image view, so only the spinner shows
            // progress.
            statusIv.setImageResource(0)
            statusTitleTv.text = title
            statusHeadingTv.text = getString(R.string.statusSheet_connectingTitle)
            statusMsgTv.text = getString(R.string.statusSheet_connectingMsg)
            statusStopBtn.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
