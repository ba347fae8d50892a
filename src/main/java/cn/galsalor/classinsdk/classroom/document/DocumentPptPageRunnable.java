package cn.galsalor.classinsdk.classroom.document;

class DocumentPptPageRunnable implements Runnable {
    final DocumentPPTView.PptJsBridge holder;

    DocumentPptPageRunnable(DocumentPPTView.PptJsBridge holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Drawing is cleared and resent only after a user operation.
        if (holder.pptView.userOperated && holder.pptView.getDrawView() != null) {
            holder.pptView.getDrawView().clearCanvas();
            holder.pptView.sendFootPath();
        }
        // displayPage is zero-based, so page 0 shows as 1.
        holder.pptView.floatingLayer.setPositionPages(holder.pptView.displayPage + 1);
        holder.pptView.positionView.setText(String.valueOf(holder.pptView.displayPage + 1));
    }
}
